/*
 * Maps one page of resumes received for a job, with total counting all of them. Items are
 * Serializable with a fixed serialVersionUID. Each item holds two User references, and
 * rewardIntroducer is a double while reward is an int.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * 某职位收到的简历
 */
public class RecResumeListJsonModel extends BaseJsonModel {
	public int total;
	public List<RecResumeItem> data;

	public static class RecResumeItem extends AutoBaseAdapterBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int applyId;
		public String jobName;
		/** 10 新投递，87 不合适，90 已入职 */
		public int status;
		public String statusTime;
		public int reward;
		public double rewardIntroducer;
		public String currentWorkCompany;
		public String currentWorkTitle;
		/** 投递人 */
		public User user;
		/** 推荐人 */
		public User recommendUser;
	}
}
