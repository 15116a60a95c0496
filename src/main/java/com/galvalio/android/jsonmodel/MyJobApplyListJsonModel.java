/*
 * Maps one page of the user's job applications, with total counting all records. Unlike the job
 * detail model, requireDegree here is a string. Each item carries a status code beside statusName,
 * statusTime and rejectReason.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 我的求职申请记录
 */
public class MyJobApplyListJsonModel extends BaseJsonModel {
	public int total;
	public List<MyJobApplyItem> data;

	public static class MyJobApplyItem extends AutoBaseAdapterBean {
		public int jobId;
		public String jobName;
		public String salaryName;
		public String requireExperienceName;
		public String requireDegree;
		public String cityName;
		public String companyName;
		/** 87 不合适 */
		public int status;
		public String statusName;
		public String statusTime;
		public String rejectReason;
	}
}
