/*
 * Holds one job's detail under data. Coded fields such as requireExperience, requireDegree and
 * categoryId each sit beside a matching Name string with their text form. Salary comes both as a
 * salaryMin/salaryMax pair and as salaryName. recommendPositionList points to other jobs by jobId,
 * each with a preformatted salaryDisplay.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

/**
 * 职位详情
 */
public class JobDetailJsonModel extends BaseJsonModel {
	public JobDetail data;

	public static class JobDetail {
		public int jobId;
		public String name;
		/** 1 招聘中，2 已下线 */
		public int status;
		public String industry;
		public int categoryId;
		public String categoryName;
		public int salaryMin;
		public int salaryMax;
		public String salaryName;
		public int requireExperience;
		public String requireExperienceName;
		public int requireDegree;
		public String requireDegreeName;
		public String cityName;
		public String tagWelfare;
		public String responsive;
		public int reward;
		public int rewardIntroducer;
		public int newCompanyId;
		public String companyName;
		public String companyDetail;
		public String companyUrl;
		public String address;
		public int recommendCount;
		public int viewCount;
		public String refreshTime;
		/** 我是否已投递过 */
		public boolean applied;
		/** 发布人 */
		public User user;
		public List<recommendList> recommendPositionList;
	}

	/**
	 * 相关职位推荐
	 */
	public static class recommendList {
		public int jobId;
		public String name;
		public String salaryDisplay;
	}
}
