/*
 * One join request row, with the applicant's id, message, source and user info.
 */
package com.galvalio.android.bean.group.mygroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

/**
 * 加入圈子的申请：status 0 待处理，1 已同意，2 已拒绝
 */
public class GroupPreuser extends AutoBaseAdapterBean {
	private int uid;
	private int status;
	private String source;
	private String msg;
	private UserItem item;

	public int getUid() {
		return uid;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * The only setter, so a request's status can be changed in place after it is handled, without
	 * rebuilding the row.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSource() {
		return source;
	}
	public String getMsg() {
		return msg;
	}
	public UserItem getItem() {
		return item;
	}
}
