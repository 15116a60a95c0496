/*
 * Like and forward rows carry only id, name and img, so code showing them must not rely on the
 * other getters, which stay 0, false or null.
 */
package com.galvalio.android.bean.group.mygroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

/**
 * 帖子下的一条评论；点赞和转发的用户列表也用它，此时只有 id、name、img
 */
public class GroupShareListItemData extends AutoBaseAdapterBean {
	private int id;
	private String name;
	private String img;
	private int cmntid;
	private long uid;
	private String content;
	private String ctime;
	private int floor;
	private String source;
	/** 我是否已关注评论人 */
	private boolean follow;
	private UserItem item;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public int getCmntid() {
		return cmntid;
	}
	public long getUid() {
		return uid;
	}
	public String getContent() {
		return content;
	}
	public String getCtime() {
		return ctime;
	}
	public int getFloor() {
		return floor;
	}
	public String getSource() {
		return source;
	}
	public boolean isFollow() {
		return follow;
	}
	/**
	 * The only setter, so a follow toggle can update the row in place.
	 */
	public void setFollow(boolean follow) {
		this.follow = follow;
	}
	public UserItem getItem() {
		return item;
	}
}
