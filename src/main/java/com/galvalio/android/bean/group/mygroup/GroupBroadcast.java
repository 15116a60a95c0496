/*
 * Wraps the text of one group notice; content is null until set.
 */
package com.galvalio.android.bean.group.mygroup;

/**
 * 圈子公告
 */
public class GroupBroadcast {
	private String content;

	public String getContent() {
		return content;
	}
}
