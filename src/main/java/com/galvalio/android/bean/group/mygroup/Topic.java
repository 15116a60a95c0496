/*
 * A read-only record for one post in a group. It exposes its fields through getters and nests a
 * Cnt holding three counters. Because it extends AutoBaseAdapterBean, it can be the item type of
 * an AutoAdapter. There are no setters, so the values are filled from outside this class.
 */
package com.galvalio.android.bean.group.mygroup;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 圈子里的一个帖子
 */
public class Topic extends AutoBaseAdapterBean {
	private int tid;
	/**
	 * Boxed, unlike tid, so an absent value reads as null rather than 0.
	 */
	private Integer uid;
	/** -1 为圈子公告 */
	private int type;
	private String description;
	private String detail;
	/** 逗号分隔的图片 */
	private String img;
	/**
	 * Held next to the plain detail text and the comma-separated img string; each getter returns
	 * its field as stored.
	 */
	private List<IMediaObject> details;
	private String lastTime;
	/** 1 允许转发 */
	private int forward;
	/** 我在该圈子的角色：2 圈主，1 管理员，0 成员 */
	private int groupUserRole;
	private boolean agreed;
	private Cnt cnt;
	private List<TopicUser> agreeUser;
	private UserItem userItem;

	/**
	 * 计数：vup 赞，fdc 转发，cc 评论
	 */
	public static class Cnt {
		private int vup;
		private int fdc;
		private int cc;

		public int getVup() {
			return vup;
		}
		public int getFdc() {
			return fdc;
		}
		public int getCc() {
			return cc;
		}
	}

	public int getTid() {
		return tid;
	}
	public Integer getUid() {
		return uid;
	}
	public int getType() {
		return type;
	}
	public String getDescription() {
		return description;
	}
	public String getDetail() {
		return detail;
	}
	public String getImg() {
		return img;
	}
	public List<IMediaObject> getDetails() {
		return details;
	}
	public String getLastTime() {
		return lastTime;
	}
	public int getForward() {
		return forward;
	}
	public int getGroupUserRole() {
		return groupUserRole;
	}
	public boolean isAgreed() {
		return agreed;
	}
	public Cnt getCnt() {
		return cnt;
	}
	public List<TopicUser> getAgreeUser() {
		return agreeUser;
	}
	public UserItem getUserItem() {
		return userItem;
	}
}
