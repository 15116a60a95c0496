/*
 * Carries one company's introduction: a detail record, the list of its jobs and a published job
 * count, plus a code, a message and a cb string. The detail and job types are non-static inner
 * classes nested inside data, which is itself inner to the wrapper, so each object keeps a hidden
 * reference to the one that encloses it. Every level implements Serializable, so the whole tree,
 * including those enclosing references, can be written with Java serialization. Callers reach the
 * parts through getData, then getCompanyDetail or getJobs.
 */
package com.galvalio.android.list;

import java.io.Serializable;

/**
 *	id:公司ID
	fullname:公司名称
	shortname:公司简称
	defid:logo
	tag:公司标签
	locid:所在城市ID
	domain:所属域
 */
public class CompanyIntruduceList implements Serializable{
	
	/**
	 * Plain string returned as-is by getCb.
	 */
	private String cb;
	/**
	 * Inner and Serializable; serializing it also writes its enclosing CompanyIntruduceList
	 * through the implicit outer reference, and that works only because the outer class is
	 * Serializable too.
	 */
	public class data implements Serializable{
		
		/**
		 * Inner to data, so a detail can't exist without a data instance, and serializing one
		 * pulls in data and the top wrapper.
		 */
		public class companyDetail implements Serializable{
			private Integer id;
		    private String fullname;
		    private String shortname;
		    private String defid;
		    private String tag;
		    /**
		     * Held as a String here, while CompanyDetailList keeps locid as an Integer, so the
		     * values can't be assigned across directly.
		     */
		    private String locid;
		    private String domain;
		    private Integer subjectId;
		    private String subjectName;
		    private String alias;
		    private String detail;
		    private String website;
		    private String img;
		    private String address;
		    private String industryName;
		    private Integer industry;
		    /**
		     * Company size kept as text, not a number.
		     */
		    private String vcompanySize;
		    public String getAddress() {
				return address;
			}
			public String getAlias() {
				return alias;
			}
			public String getDefid() {
				return defid;
			}
			public String getDetail() {
				return detail;
			}
			public String getDomain() {
				return domain;
			}
			public String getFullname() {
				return fullname;
			}
			public Integer getId() {
				return id;
			}
			public String getImg() {
				return img;
			}
			public Integer getIndustry() {
				return industry;
			}
			public String getIndustryName() {
				return industryName;
			}
			public String getLocid() {
				return locid;
			}
			public String getShortname() {
				return shortname;
			}
			public Integer getSubjectId() {
				return subjectId;
			}
			public String getSubjectName() {
				return subjectName;
			}
			public String getTag() {
				return tag;
			}
			public String getVcompanySize() {
				return vcompanySize;
			}
			public String getWebsite() {
				return website;
			}
			public void setAddress(String address) {
				this.address = address;
			}
			public void setAlias(String alias) {
				this.alias = alias;
			}
			public void setDefid(String defid) {
				this.defid = defid;
			}
			public void setDetail(String detail) {
				this.detail = detail;
			}
			public void setDomain(String domain) {
				this.domain = domain;
			}
			public void setFullname(String fullname) {
				this.fullname = fullname;
			}
			public void setId(Integer id) {
				this.id = id;
			}
			public void setImg(String img) {
				this.img = img;
			}
			public void setIndustry(Integer industry) {
				this.industry = industry;
			}
			public void setIndustryName(String industryName) {
				this.industryName = industryName;
			}
			public void setLocid(String locid) {
				this.locid = locid;
			}
			public void setShortname(String shortname) {
				this.shortname = shortname;
			}
			public void setSubjectId(Integer subjectId) {
				this.subjectId = subjectId;
			}
			public void setSubjectName(String subjectName) {
				this.subjectName = subjectName;
			}
			public void setTag(String tag) {
				this.tag = tag;
			}
			public void setVcompanySize(String vcompanySize) {
				this.vcompanySize = vcompanySize;
			}
			public void setWebsite(String website) {
				this.website = website;
			}
		}
		/**
		 * The field and its type share one name; Java keeps types and variables apart, so both
		 * resolve.
		 */
		private companyDetail companyDetail;
		
		/**
		 * Each job keeps its salary as two numbers and a separate display string; nothing here
		 * derives one from the others.
		 */
		public class jobs implements Serializable{
			private Integer jobid;
		    private String jobname;
		    /**
		     * Boxed Doubles, so a missing bound is null; comparing min and max needs a null check
		     * first.
		     */
		    private Double salary_min;
		    private Double salary_max;
		    private String salaryDisplay;
		    private String companyName;
		    private String city;
		    public String getCity() {
				return city;
			}
			public String getCompanyName() {
				return companyName;
			}
			public Integer getJobid() {
				return jobid;
			}
			public String getJobname() {
				return jobname;
			}
			public String getSalaryDisplay() {
				return salaryDisplay;
			}
			public Double getSalary_max() {
				return salary_max;
			}
			public Double getSalary_min() {
				return salary_min;
			}
			public void setCity(String city) {
				this.city = city;
			}
			public void setCompanyName(String companyName) {
				this.companyName = companyName;
			}
			public void setJobid(Integer id) {
				this.jobid = id;
			}
			public void setJobname(String jobname) {
				this.jobname = jobname;
			}
			public void setSalaryDisplay(String salaryDisplay) {
				this.salaryDisplay = salaryDisplay;
			}
			public void setSalary_max(Double salaryMax) {
				salary_max = salaryMax;
			}
			public void setSalary_min(Double salaryMin) {
				salary_min = salaryMin;
			}
		}
		
		/**
		 * Stored and returned by reference; a null list and an empty list mean different things to
		 * any caller that iterates it.
		 */
		private java.util.List<jobs> jobs;
	    /**
	     * A count kept apart from the jobs list, so it can exceed jobs.size(), for example 12
	     * published while only 5 jobs are included.
	     */
	    private Integer publishJobcount;
		public companyDetail getCompanyDetail() {
			return companyDetail;
		}
		public java.util.List<jobs> getJobs() {
			return jobs;
		}
		public Integer getPublishJobcount() {
			return publishJobcount;
		}
		public void setCompanyDetail(companyDetail companyDetail) {
			this.companyDetail = companyDetail;
		}
		public void setJobs(java.util.List<jobs> jobs) {
			this.jobs = jobs;
		}
		public void setPublishJobcount(Integer publishJobcount) {
			this.publishJobcount = publishJobcount;
		}
	}
	/**
	 * The single payload object; null until set, so getData().getCompanyDetail() throws when it is
	 * missing.
	 */
	private data data;
	private Integer code;
	private String msg;
	public String getCb() {
		return cb;
	}
	public Integer getCode() {
		return code;
	}
	public data getData() {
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
	 * Replaces the payload reference; the given object keeps its own enclosing instance, which may
	 * be a different CompanyIntruduceList.
	 */
	public void setData(data data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
