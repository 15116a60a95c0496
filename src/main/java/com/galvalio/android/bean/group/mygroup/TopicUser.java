/*
 * Wraps one UserItem, its only state, with a plain getter and setter.
 */
package com.galvalio.android.bean.group.mygroup;

/**
 * 给帖子点赞的用户
 */
public class TopicUser {
	private UserItem item;

	public UserItem getItem() {
		return item;
	}
	public void setItem(UserItem item) {
		this.item = item;
	}
}
