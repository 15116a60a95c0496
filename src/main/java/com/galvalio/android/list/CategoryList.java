/*
 * Maps the job-function list response: code and msg describe the reply, and data is a flat list of
 * value/name pairs. Unlike the dictionary model it has setters, so these objects can also be built
 * or changed in code.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 * 职能列表（queryCategoryList.json）
 */
public class CategoryList {
	private Integer code;
	private String msg;
	private List<data> data;

	public static class data {
		private Integer value;
		private String name;
		public Integer getValue() {
			return value;
		}
		public String getName() {
			return name;
		}
		public void setValue(Integer value) {
			this.value = value;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	public Integer getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public List<CategoryList.data> getData() {
		return data;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setData(List<CategoryList.data> data) {
		this.data = data;
	}
}
