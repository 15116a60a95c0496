package com.galvalio.android.procotol;

/**
 * Holds only the first user from the item's "items" array. suggestionUid equals goToId.
 */
public class GetDTListDynamicCMD$SuggestionUser extends GetDTListDynamicCMD$MyObject{
		public int fromType;
		public String fromInfo;
		public String fromTitle;
		public String img;
		public String industry;
		public String name;
		public String position;
		public int suggestionUid;
	}
