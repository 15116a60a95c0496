/*
 * Maps one page of job search results. Unlike the other list models there is no total field, so
 * only the returned items are known. Salary, experience, degree and city arrive as display text.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 职位搜索结果
 */
public class PositionInfoListJsonModel extends BaseJsonModel {
	public List<PositionInfo> data;

	public static class PositionInfo extends AutoBaseAdapterBean {
		public int jobId;
		public String name;
		public String salaryName;
		public int reward;
		public String requireExperienceName;
		public String requireDegreeName;
		public String cityName;
		public String companyName;
		public String jobHighlight;
		public String tagWelfare;
	}
}
