/*
 * Holds a response listing companies under a subject, each with subject and company ids and names,
 * a city name and two job counts. Alongside the list it carries a total, a code, a message and a
 * cb string. Every number is boxed, so a missing value reads as null.
 */
package com.galvalio.android.list;

import java.util.List;

public class CompanyBySubjectList {
	private String cb;
	/**
	 * A non-static inner class, so each entry needs an enclosing CompanyBySubjectList to exist.
	 */
	public class data{
		private Integer subjectId;
	    private String subjectName;
	    private Integer companyId;
	    private String companyName;
	    private String cityName;
	    /**
	     * Two separate counts kept side by side; neither is derived from the other or from the
	     * list.
	     */
	    private Integer jobAmount;
	    private Integer jobappAmount;
	    
	    public String getCityName() {
			return cityName;
		}
		public Integer getCompanyId() {
			return companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public Integer getJobAmount() {
			return jobAmount;
		}
		public Integer getJobappAmount() {
			return jobappAmount;
		}
		public Integer getSubjectId() {
			return subjectId;
		}
		public String getSubjectName() {
			return subjectName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public void setCompanyId(Integer companyId) {
			this.companyId = companyId;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public void setJobAmount(Integer jobAmount) {
			this.jobAmount = jobAmount;
		}
		public void setJobappAmount(Integer jobappAmount) {
			this.jobappAmount = jobappAmount;
		}
		public void setSubjectId(Integer subjectId) {
			this.subjectId = subjectId;
		}
		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
	}
	private List<data> data;
    /**
     * Kept apart from the list, so it can differ from getData().size(); for example, a total of 40
     * can come with a list of 10 entries.
     */
    private Integer total;
    private Integer code;
    private String msg;
	public String getCb() {
		return cb;
	}
	public Integer getCode() {
		return code;
	}
	/**
	 * Fully qualified java.util.List names the same type as the imported List used for the field.
	 */
	public java.util.List<CompanyBySubjectList.data> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public Integer getTotal() {
		return total;
	}
	public void setCb(String cb) {
		this.cb = cb;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setData(java.util.List<CompanyBySubjectList.data> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
    
}
