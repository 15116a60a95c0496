/*
 * Maps one page of jobs the user published, with total counting all of them. Each item keeps
 * reward as an int but rewardDeposit and drawback as doubles. It also carries view, recommend and
 * apply counters.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 我发布的职位
 */
public class MyPublishJobListJsonModel extends BaseJsonModel {
	public int total;
	public List<MyPublishJobItem> data;

	public static class MyPublishJobItem extends AutoBaseAdapterBean {
		public int jobId;
		public String name;
		public String salaryName;
		/** 1 招聘中，2 已下线 */
		public int status;
		public int reward;
		public double rewardDeposit;
		public double drawback;
		public int viewCount;
		public int recommendCount;
		public int applyCount;
		/** 未读简历数 */
		public int redLabelValue;
		public String timeForDisp;
	}
}
