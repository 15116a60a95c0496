package com.galvalio.android.procotol;

/**
 * Used for both create-party and join-party items, types 9 and 10.
 */
public class GetDTListDynamicCMD$PartyData extends GetDTListDynamicCMD$MyObject{
		public int attendCount;
		public String partyImg;
		public String title;
		public boolean joined = false;
	}
