package com.galvalio.android.bean;

/***
 * 用户基本信息包含一些通用的部分
 * 
 *
 */
public class BaseUserInfo {
	/**
	 * 10以前 蓝色 10<=score<20 黄色 20以上 红色
	 */
	public int connectionScore;
}
