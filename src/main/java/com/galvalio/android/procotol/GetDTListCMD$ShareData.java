package com.galvalio.android.procotol;

import java.util.ArrayList;

/**
 * Content type 7; oriShareId comes from forwardId in the response.
 */
public class GetDTListCMD$ShareData extends GetDTListCMD$MyObject {
	public String title;
	public ArrayList<GetDTListCMD$RichContentInfo> shareContents = new ArrayList<GetDTListCMD$RichContentInfo>();
	public int commentCount;
	public int forwardCount;
	public int oriShareId;
	public String forwardType;
	
	/**
	 * Number of image entries in shareContents.
	 */
	public int _imgCount;
	
	public boolean voted = false;
	public int voteupCount;
}
