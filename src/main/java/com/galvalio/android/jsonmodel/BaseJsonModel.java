/*
 * Base of the response models: public code and msg fields, plus a Serializable User summary with a
 * fixed serialVersionUID.
 */
package com.galvalio.android.jsonmodel;

import java.io.Serializable;

/**
 * Gson 解析的通用返回：code 为 0 表示成功，msg 为服务端提示
 */
public class BaseJsonModel {
	public int code;
	public String msg;

	/**
	 * 列表和详情里的用户摘要（发布人、投递人、推荐人）
	 */
	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		public long id;
		public String name;
		public String img;
		public String company;
		public String position;
		public int type;
	}
}
