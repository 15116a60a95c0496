package com.galvalio.android.procotol;

/**
 * Feed item for creating (9) or joining (10) a party.
 */
public class GetDTListCMD$PartyData extends GetDTListCMD$MyObject {
	public String partyImg;
	public String title;
	public int attendCount;
	public boolean joined = false;
}
