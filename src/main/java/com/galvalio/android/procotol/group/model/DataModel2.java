/*
 * Holds a response whose data wraps a list of GroupUser records under list, plus a total count.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.GroupUser;

import java.util.List;

public class DataModel2 {
	public int code;
	public DataModel1 data;

	public class DataModel1 {
		public List<GroupUser> list;
		public int total;
	}
}
