/*
 * Holds a response of city entries, each with an id, a name, a province number and a main flag,
 * plus a code, a message and a cb string. The nested entry type is static, so entries can be
 * created on their own.
 */
package com.galvalio.android.list;

import java.util.List;

public class CityList {
	private String cb;
	/**
	 * Static nested, so instances need no enclosing CityList.
	 */
	public static class data{
		private Integer id;
		private String name;
		private Integer province;
		private Boolean ismain;
		public Integer getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public Integer getProvince() {
			return province;
		}
		/**
		 * The accessor is ismain(), not a get or is form, and it returns the boxed flag, so an
		 * unset value is null and using it as a boolean throws.
		 */
		public Boolean ismain() {
			return ismain;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public void setIsmain(Boolean ismain) {
			this.ismain = ismain;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setProvince(Integer province) {
			this.province = province;
		}
	}
	private List<data> data;
	private Integer code;
	private String msg;
	public String getCb() {
		return cb;
	}
	public Integer getCode() {
		return code;
	}
	public List<CityList.data> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCb(String cb) {
		this.cb = cb;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	/**
	 * The parameter is named differently from the field, so the assignment needs no this.
	 */
	public void setData(List<CityList.data> cityList) {
		data = cityList;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
