package com.galvalio.android.procotol;

/**
 * Filled only for type 22 items. Every field is required in the response.
 */
public class GetDTListDynamicCMD$JobData extends GetDTListDynamicCMD$MyObject{
		public String jobName;
		public int requireExperience;
		public String degree;
		public String city;
		public String tagWelfare;
		public String company;
	}
