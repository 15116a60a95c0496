package com.galvalio.android.bean;

/**
 * 广告Bean
 */
public class ADBean {

	/**
	 * jumpType holds one of these two values. targetIdType holds one of the TID_TYPE_* values
	 * below.
	 */
	public static final int JUMP_TYPE_INNER = 1;
	public static final int JUMP_TYPE_OUTER = 2;

	public static final int TID_TYPE_PARTY = 1;
	public static final int TID_TYPE_WENDA = 2;
	public static final int TID_TYPE_SHARE = 3;

	/*
	 * 1 活动为TID_TYPE_PARTY 2 问答为TID_TYPE_WENDA 3 分享为TID_TYPE_SHARE
	 */
	public int targetIdType;
	/*
	 * 自己的id url链接的id 活动 问答 分享都可用此id统一表示
	 */
	public int targetId;

	// 传一个名字给服务器. 其他空间不用了 通过这个md5去取图片
	public String imgId;
	
	/*
	 * 1 内链 站内 默认跳转连接为targetId + url 2 外链 只用url
	 */
	public int jumpType;
	/**
	 * Used alone for JUMP_TYPE_OUTER. For JUMP_TYPE_INNER it is combined with targetId.
	 */
	public String jumpUrl;

}
