/*
 * A response whose data is a list of account entries; each entry extends AutoBaseAdapterBean, so
 * it can be an AutoAdapter item.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.List;

/**
 * 账户流水
 */
public class BillListJsonModel extends BaseJsonModel {
	public List<BillItelInfo> data;

	public static class BillItelInfo extends AutoBaseAdapterBean {
		public int id;
		public String typeName;
		public double amount;
		public double balance;
		public String ctime;
	}
}
