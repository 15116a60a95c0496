package com.galvalio.android.procotol;

/**
 * groupName here hides MyObject.groupName and holds the group item's required name.
 */
public class GetDTListDynamicCMD$GroupData extends GetDTListDynamicCMD$MyObject{
		public String groupImg;
		public String groupName;
		public int groupType;
		public int groupUserCount;
		public int groupShareCount;
		public boolean joined = false;
	}
