/*
 * Read-only model of one group: basic info, join rules, the current user's role and pending
 * request, and paged slices of members, topics and broadcasts. Fields have only getters and are
 * set from outside these methods, so any nested part is null when absent.
 */
package com.galvalio.android.bean.group.mygroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 圈子
 */
public class Group extends AutoBaseAdapterBean {
	private int id;
	private String name;
	private String img;
	private String detail;
	/** 创建人 */
	private int cuid;
	private UserItem userItem;
	/** 10 直接加入，20 不允许加入，30 申请加入 */
	private int privacy;
	private String privacyName;
	private String typeName;
	private String gradeDescription;
	private int ucnt;
	private int sharecnt;
	/** 待审核的申请数 */
	private int preucnt;
	/** 我在该圈子中的身份 */
	private GroupUser groupUser;
	/** 我的加入申请 */
	private PreUserStatus preUserStatus;
	private Page<GroupUser> users;
	private Page<Topic> shares;
	private Page<GroupBroadcast> broadcasts;

	/**
	 * 列表的一部分和总数
	 */
	public static class Page<T> {
		/**
		 * total is the overall count while list holds only the loaded slice, for example total 120
		 * with 20 items listed.
		 */
		private int total;
		private List<T> list;

		public int getTotal() {
			return total;
		}
		public List<T> getList() {
			return list;
		}
	}

	/**
	 * 加入申请：status 0 待处理；type 1 为受邀
	 */
	public static class PreUserStatus {
		private int type;
		private int status;

		public int getType() {
			return type;
		}
		public int getStatus() {
			return status;
		}
	}

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public String getDetail() {
		return detail;
	}
	public int getCuid() {
		return cuid;
	}
	public UserItem getUserItem() {
		return userItem;
	}
	/**
	 * Returns the raw code; privacyName carries the display text.
	 */
	public int getPrivacy() {
		return privacy;
	}
	public String getPrivacyName() {
		return privacyName;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getGradeDescription() {
		return gradeDescription;
	}
	public int getUcnt() {
		return ucnt;
	}
	public int getSharecnt() {
		return sharecnt;
	}
	public int getPreucnt() {
		return preucnt;
	}
	public GroupUser getGroupUser() {
		return groupUser;
	}
	public PreUserStatus getPreUserStatus() {
		return preUserStatus;
	}
	public Page<GroupUser> getUsers() {
		return users;
	}
	public Page<Topic> getShares() {
		return shares;
	}
	public Page<GroupBroadcast> getBroadcasts() {
		return broadcasts;
	}
}
