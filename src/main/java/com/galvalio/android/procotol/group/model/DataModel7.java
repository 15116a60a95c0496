/*
 * Holds a response whose data wraps a list of GroupPreuser records under list, plus a total count.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.GroupPreuser;

import java.util.List;

public class DataModel7 {
	public int code;
	public DataModel6 data;

	public class DataModel6 {
		public List<GroupPreuser> list;
		public int total;
	}
}
