/*
 * Plain data holder for one share: its title, ordered content segments, counters and author
 * fields, all public and filled by other code.
 */
package com.galvalio.android.bean;

import java.util.ArrayList;

/**
 * 分享列表中的一条分享
 */
public class ShareBean {
	public int baguaId;
	public String baguaTitle;
	/**
	 * Starts as an empty list, so callers can iterate it at once unless it is replaced.
	 */
	public ArrayList<BaguaContentInfo> contents = new ArrayList<BaguaContentInfo>();
	/** contents 中图片的个数 */
	public int _imgCount;
	public int commentCount;
	public int shareCount;
	public int voteUp;
	/** 只保留日期部分 */
	public String dateStr;
	public String userName;
	public String img;
	public String position;
	public int gender;
	public int _anonymous;

	/**
	 * 分享内容的一段：type 1 链接（value 为地址，linkName 为名称），2 图片，3 换行，4 文本
	 */
	public static class BaguaContentInfo {
		public int type;
		public String value;
		public String linkName;
		/** 图片为站内图片id（true）或外部地址（false） */
		public boolean isImgInner;
	}
}
