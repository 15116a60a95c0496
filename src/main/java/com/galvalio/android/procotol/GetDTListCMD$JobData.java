package com.galvalio.android.procotol;

/**
 * Feed item for content type 22; every field is required.
 */
public class GetDTListCMD$JobData extends GetDTListCMD$MyObject {
	public String jobName;
	public int requireExperience;
	public String degree;
	public String city;
	public String tagWelfare;
	public String company;
}
