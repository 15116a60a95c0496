/*
 * Holds a response made of an integer code and a list of GroupShareListItemData under data.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.GroupShareListItemData;

import java.util.List;

public class DataModel4 {
	public int code;
	public List<GroupShareListItemData> data;
}
