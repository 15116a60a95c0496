/*
 * Holds one company's details, with ids, names, tag, location, domain, subject, text, links and
 * industry, plus a code, a message and a cb string.
 */
package com.galvalio.android.list;

/**
 *	id:公司ID
	fullname:公司名称
	shortname:公司简称
	defid:logo
	tag:公司标签
	locid:所在城市ID
	domain:所属域
 */
public class CompanyDetailList{
	
	private String cb;
	/**
	 * Its fields are private with no accessors, so only reflection can fill or read them.
	 */
	public class data{
		
		private Integer id;
	    private String fullname;
	    private String shortname;
	    private String defid;
	    private String tag;
	    private Integer locid;
	    private String domain;
	    private Integer subjectId;
	    private String subjectName;
	    private String alias;
	    private String detail;
	    private String website;
	    private String img;
	    private String addr;
	    private String industryName;
	    private Integer industry;
	}
	/**
	 * A single object, not a list, unlike the other list wrappers.
	 */
	private data data;
	private Integer code;
	private String msg;
	
}
