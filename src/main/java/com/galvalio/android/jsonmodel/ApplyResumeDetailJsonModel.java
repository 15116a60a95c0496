/*
 * Wraps one received application as a BaseJsonModel: the shared code and msg, plus data. data is
 * an ApplyResume holding the applicant's profile, current job, expectations, status and
 * recommending user, with lists of Work and Education entries. All fields are public and set
 * directly.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

/**
 * 收到的一份投递简历
 */
public class ApplyResumeDetailJsonModel extends BaseJsonModel {
	public ApplyResume data;

	public static class ApplyResume {
		public int rid;
		public int uid;
		public String name;
		public String img;
		public int gender;
		public int age;
		public String mobile;
		public String email;
		public int experience;
		public String currentWorkCompany;
		public String currentWorkPosition;
		public String currentWorkStime;
		public String expectCityNames;
		public String expectIndustryName;
		public String expectCategoryName;
		public String expectSalaryName;
		public String introduce;
		/** 87 不合适，90 已入职 */
		public int applyStatus;
		public String recommendFrom;
		public User recommendUser;
		public List<Work> works;
		public List<Education> educations;
	}
}
