/*
 * A summary of one user, held as private fields behind getters. img is the only field with a
 * setter, so it is the only value callers can replace through this class.
 */
package com.galvalio.android.bean.group.mygroup;

/**
 * 圈子里出现的用户摘要（成员、发帖人、评论人、申请人）
 */
public class UserItem {
	/**
	 * Boxed, so a missing id is null rather than 0.
	 */
	private Integer objectId;
	private String name;
	private String img;
	/** 1 男，-1 女 */
	private int gender;
	/** 1 为单身 */
	private int single;
	private int type;
	private String position;
	private String detail;
	private double connectionsScore;
	/** 共同好友数 */
	private int cfrc;

	public Integer getObjectId() {
		return objectId;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getGender() {
		return gender;
	}
	public int getSingle() {
		return single;
	}
	public int getType() {
		return type;
	}
	public String getPosition() {
		return position;
	}
	public String getDetail() {
		return detail;
	}
	public double getConnectionsScore() {
		return connectionsScore;
	}
	public int getCfrc() {
		return cfrc;
	}
}
