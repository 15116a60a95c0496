/*
 * Holds a response listing jobs, each with ids, names, a city, salary bounds, a salary text and a
 * reward, plus a total, a code, a message and a cb string. Unlike the other wrappers, code here is
 * a primitive int. The entry type is a non-static inner class, so entries are tied to an enclosing
 * wrapper.
 */
package com.galvalio.android.list;

/**
 * jobId					职位ID
 * name						职位名称
 * companyId				公司ID
 * companyName				公司简称
 * city						城市ID
 * cityName					城市名称
 * salaryMin				最低薪资
 * salaryMax				最高薪资
 * salaryDisplay			薪资描述
 * reward					悬赏数
 */
public class UserJobList {
	private String cb;
	/**
	 * A non-static inner class, so each entry needs an enclosing UserJobList to be created.
	 */
	public class data{

		
		private Integer jobId;
		
		/**
		 * City is a numeric id, with its text kept apart in cityName.
		 */
		private Integer city;
		
		/**
		 * A Long, while jobId and city are Integer, so ids of this record don't share one boxed
		 * type.
		 */
		private Long companyId;
		
		private String cityName;
		
		/**
		 * Salary bounds are boxed Integers, apart from salaryDisplay; a missing bound is null.
		 */
		private Integer salaryMin;
		
		private Integer salaryMax;
		
		private String salaryDisplay;
		
		private String name;
		
		private String companyName;
		
		/**
		 * A Double, so fractional reward values fit; null when absent.
		 */
		private Double reward;
		public Integer getCity() {
			return city;
		}
		public String getCityName() {
			return cityName;
		}
		public Long getCompanyId() {
			return companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public Integer getJobId() {
			return jobId;
		}
		public String getName() {
			return name;
		}
		public Double getReward() {
			return reward;
		}
		public String getSalaryDisplay() {
			return salaryDisplay;
		}
		public Integer getSalaryMax() {
			return salaryMax;
		}
		public Integer getSalaryMin() {
			return salaryMin;
		}
		public void setCity(Integer city) {
			this.city = city;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public void setCompanyId(Long companyId) {
			this.companyId = companyId;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public void setJobId(Integer jobId) {
			this.jobId = jobId;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setReward(Double reward) {
			this.reward = reward;
		}
		public void setSalaryDisplay(String salaryDisplay) {
			this.salaryDisplay = salaryDisplay;
		}
		public void setSalaryMax(Integer salaryMax) {
			this.salaryMax = salaryMax;
		}
		public void setSalaryMin(Integer salaryMin) {
			this.salaryMin = salaryMin;
		}
	}
	/**
	 * Kept apart from the list, so it can be larger than getData().size() when only part of the
	 * results is included.
	 */
	private Integer total;
	private java.util.List<data> data;
	/**
	 * A primitive int, so an unset code reads as 0, not null; a missing code can't be told apart
	 * from an explicit 0.
	 */
	private int code;
	private String msg;
	public String getCb() {
		return cb;
	}
	/**
	 * Returns the primitive code directly, with no null case to handle.
	 */
	public int getCode() {
		return code;
	}
	public java.util.List<data> getData() {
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
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(java.util.List<data> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	
}
