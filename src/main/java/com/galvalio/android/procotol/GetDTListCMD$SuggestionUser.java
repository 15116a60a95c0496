package com.galvalio.android.procotol;

/**
 * Content type 0; fields come from the first element of items.
 */
public class GetDTListCMD$SuggestionUser extends GetDTListCMD$MyObject {
	public int fromType;
	public String fromTitle;
	public String fromInfo;
	public String img;
	public String industry;
	public String name;
	public String position;
	public int suggestionUid;
}
