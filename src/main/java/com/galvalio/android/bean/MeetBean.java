/*
 * Public-field holder for one gathering: poster id, name, gender, avatar, industry, text and time.
 */
package com.galvalio.android.bean;

/**
 * 聚会
 * 
 */
public class MeetBean {
	public long uid;
	public String avatarId;
	public int meetId;
	public String content;
	public String industry;
	public String name;
	public int gender;
	public String ctime;
}
