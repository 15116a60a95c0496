package com.galvalio.android.procotol;

/**
 * Fields shared by every feed item; goToId is the jump target.
 */
public class GetDTListCMD$MyObject {
	public int uid;
	public int groupId;
	public String groupName;
	public String userImg;
	public String userName;
	public int contentType;
	public String date;
	public boolean isPush;
	public int goToId;
}
