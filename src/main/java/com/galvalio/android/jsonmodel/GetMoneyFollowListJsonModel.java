/*
 * Maps one page of recommended jobs: total counts all of them, while data holds only this page.
 * Each job carries apply and join counts and its own applies list, which pairs a User with
 * ready-made status and reward text.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 我推荐过的职位及被推荐人的进展
 */
public class GetMoneyFollowListJsonModel extends BaseJsonModel {
	public int total;
	public List<MoneyFollowItem> data;

	public static class MoneyFollowItem extends AutoBaseAdapterBean {
		public int jobId;
		public String jobName;
		public int reward;
		/** 1 招聘中，2 已下线 */
		public int jobStatus;
		public int applyJobCount;
		public int joinCount;
		public List<ApplyInfo> applies;
	}

	public static class ApplyInfo {
		public User user;
		public String statusName;
		public String rewardInfo;
	}
}
