package com.galvalio.android.bean;

public class BaguaComment {
	
	public long uid;
	
	public String userImg;
	
	public String userName;
	
	public String dateStr;
	
	public String source;
	
	public int commentId;
	
	public String commentContent;
	
	/**
	 * These identify the addressed user, separate from the author in uid and userName.
	 */
	public long toUserId;
	
	public String toUserName;

}
