/*
 * Maps the industry list response with code, msg and a flat data list. Each entry has a value, a
 * name, a children text and setters for building it in code.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 * 行业列表（queryIndustryList.json），children 为该行业下的子行业（服务端给出的文本）
 */
public class IndustryList {
	private Integer code;
	private String msg;
	private List<data> data;

	public static class data {
		private Integer value;
		private String name;
		/**
		 * A single String rather than a list. Nothing in this class parses it, so callers that
		 * need the sub-industries must split or decode it themselves.
		 */
		private String children;
		public Integer getValue() {
			return value;
		}
		public String getName() {
			return name;
		}
		public String getChildren() {
			return children;
		}
		public void setValue(Integer value) {
			this.value = value;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setChildren(String children) {
			this.children = children;
		}
	}

	public Integer getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public List<IndustryList.data> getData() {
		return data;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setData(List<IndustryList.data> data) {
		this.data = data;
	}
}
