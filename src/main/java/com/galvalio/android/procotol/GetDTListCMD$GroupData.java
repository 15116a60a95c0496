package com.galvalio.android.procotol;

/**
 * Feed item for creating (21) or joining (20) a group.
 */
public class GetDTListCMD$GroupData extends GetDTListCMD$MyObject {
	public String groupImg;
	public String groupName;
	public int groupType;
	public int groupUserCount;
	public int groupShareCount;
	public boolean joined = false;
}
