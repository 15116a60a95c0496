/*
 * Member row with the user's id, role code and profile.
 */
package com.galvalio.android.bean.group.mygroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

/**
 * 圈子成员：role 2 圈主，1 管理员，0 成员，-1 未加入
 */
public class GroupUser extends AutoBaseAdapterBean {
	private long uid;
	private int role;
	private UserItem user;

	public long getUid() {
		return uid;
	}
	public int getRole() {
		return role;
	}
	public UserItem getUser() {
		return user;
	}
	public String getMemberRoleStr() {
		switch (role) {
		case 2:
			return "圈主";
		case 1:
			return "管理员";
		// Every code other than 2 and 1 maps here, so 0, -1 and unknown values all show as 成员.
		default:
			return "成员";
		}
	}
}
