package com.galvalio.android.bean;

/**
 * 筛选出的用户
 *
 */
public class FilterUser extends BaseUserInfo {
	public String img;
	public long uid;
	public String name;
	public String position;
	
	/**
	 * 用户的来源信息<br>
	 * like 群组:北京001群
	 */
	public String from;
	
	/**
	 * 用户来源组标识
	 */
	public int singleType;
	
	/**
	 * 简单的描述<br>
	 * 如业内资源 四大 10
	 */
	public String simpleDesc;
	
	public int gender;
	
	public String fromDesc;

	/**
	 * This double hides the int connectionScore in BaseUserInfo. Access through a BaseUserInfo
	 * reference reads the int field instead.
	 */
	public double connectionScore;
	
	/**
	 * 行业
	 */
	public String industry;
	
	/**
	 * 是否同行业
	 */
	public boolean isSameIndustry;
	
	/**
	 * 是否同职业
	 */
	public boolean isSameJobnature;
	
	
	/**
	 * 粉丝数
	 */
	public int fanCount;
	
	/**
	 * 用户身份标识
	 */
	public int userAuthType;
	
//	以下字段表示用户当前的状态 主要用来操作界面的
	
	/**
	 * 是否有业内资源
	 */
	public boolean _hasHandler = false;
	
	/**
	 * 是否是好友
	 */
	public boolean _isFriend = false;
	
	/**
	 * 是否已关注
	 */
	public boolean _isMyAttention = false;
	
	/**
	 * 是否来自与手机通讯录
	 */
	public boolean _isPhoneContact = false;
	
	/**
	 * 是否是被勾上的
	 */
	public boolean _isCheck = true;
	
	/**
	 * 微博的Id 如果有的话
	 */
	public long _weiboId;
	
	/**
	 * 微博名字 如果有的话
	 */
	public String _weiboName;
	
	/**
	 * 手机号 如果有的话
	 */
	public String _mobile;

}
