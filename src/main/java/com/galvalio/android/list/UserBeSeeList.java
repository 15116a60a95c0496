/*
 * Holds a response listing users, each with an id, a type number, a name, a time, an image, a
 * position, an industry, skill and category text and a company name. Alongside the list it carries
 * only a code and a message, with no cb field, unlike the other wrappers here. The entry type is
 * static nested, so entries can be built without a wrapper.
 */
package com.galvalio.android.list;

import java.util.List;

public class UserBeSeeList {
	/**
	 * Static nested, so each entry stands alone, with no hidden reference to a UserBeSeeList.
	 */
	public static class data{
		/**
		 * Boxed, so an entry without a uid reads as null.
		 */
		private Integer uid;
	    /**
	     * A bare number with no constants defined for it here.
	     */
	    private Integer type;
	    private String name;
	    private String ctime;
	    private String image;
	    private String position;
	    private String industry;
	    /**
	     * These two fields keep underscore names, and their accessors follow them as getSkill_tag
	     * and getJob_category.
	     */
	    private String skill_tag;
	    private String job_category;
	    private String companyName;
		public String getCompanyName() {
			return companyName;
		}
		public String getCtime() {
			return ctime;
		}
		public String getImage() {
			return image;
		}
		public String getIndustry() {
			return industry;
		}
		public String getJob_category() {
			return job_category;
		}
		public String getName() {
			return name;
		}
		public String getPosition() {
			return position;
		}
		public String getSkill_tag() {
			return skill_tag;
		}
		public Integer getType() {
			return type;
		}
		public Integer getUid() {
			return uid;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setIndustry(String industry) {
			this.industry = industry;
		}
		public void setJob_category(String job_category) {
			this.job_category = job_category;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public void setSkill_tag(String skill_tag) {
			this.skill_tag = skill_tag;
		}
		public void setType(Integer type) {
			this.type = type;
		}
		public void setUid(Integer uid) {
			this.uid = uid;
		}
	}
	/**
	 * Returned and replaced by reference; getData gives the stored list itself, not a copy.
	 */
	private List<data> data;
	private Integer code;
	private String msg;
	
	/**
	 * Boxed, so a response lacking a code gives null, and comparing it with == against an int
	 * unboxes and throws.
	 */
	public Integer getCode() {
		return code;
	}
	public List<data> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setData(List<data> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
