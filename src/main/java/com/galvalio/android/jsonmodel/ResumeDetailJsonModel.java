/*
 * Maps the user's own resume under data: identity and contact fields, current job, expectations,
 * summary texts and endorseCount. Work entries use the Work type. Each education entry maps to
 * EducationExperience, which has only degreeName, so this class has no place for any other keys of
 * that entry.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

/**
 * 我的简历预览
 */
public class ResumeDetailJsonModel extends BaseJsonModel {
	public ResumeDetail data;

	public static class ResumeDetail {
		public int rid;
		public int userId;
		public String name;
		public String headImgUrl;
		public int gender;
		public String birthday;
		public String mobile;
		public String email;
		public String jobStatusName;
		public String experienceName;
		public String currentWorkCompany;
		public String currentWorkPosition;
		public String currentWorkStime;
		public String expectCityNames;
		public String expectIndustryName;
		public String expectCategoryName;
		public String expectSalaryName;
		public String workSummary;
		public String educationSummary;
		public String introduce;
		public int endorseCount;
		public List<Work> workExperiences;
		public List<EducationExperience> educationExperiences;
	}

	public static class EducationExperience {
		public String degreeName;
	}
}
