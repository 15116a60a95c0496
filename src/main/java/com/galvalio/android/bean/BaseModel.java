/*
 * Response wrapper whose only payload is the nested Data.state integer.
 */
package com.galvalio.android.bean;

/**
 * 只带状态的返回：data.state 为简历状态（0 还没有该职位的简历）
 */
public class BaseModel {
	public Data data;

	public static class Data {
		public int state;
	}
}
