/*
 * A response carrying one transaction, which getAllDetail renders as text.
 */
package com.galvalio.android.jsonmodel;

/**
 * 一笔交易的详情
 */
public class DealDetailJsonModel extends BaseJsonModel {
	public Deal data;

	public static class Deal {
		public int id;
		public String typeName;
		public double amount;
		public double balance;
		public String ctime;
		public String remark;
		/** 关联的职位，jobId 为 0 表示没有 */
		public JobInfo detail;

		/**
		 * 详情文本，每项一行
		 */
		public String getAllDetail() {
			// A null typeName or ctime prints as empty, and the remark line appears only for a
			// non-empty remark. For example, typeName "A", amount 100, balance 250.5 and no remark
			// give four lines, with amounts shown as "100.0元" and "250.5元".
			StringBuilder sb = new StringBuilder();
			sb.append("交易类型：").append(typeName == null ? "" : typeName).append("\n");
			sb.append("交易金额：").append(amount).append("元\n");
			sb.append("账户余额：").append(balance).append("元\n");
			sb.append("交易时间：").append(ctime == null ? "" : ctime);
			if (remark != null && remark.length() > 0) {
				sb.append("\n备注：").append(remark);
			}
			return sb.toString();
		}
	}

	public static class JobInfo {
		public int jobId;
		public String name;
	}
}
