/*
 * Holds a response made of an integer code and a list of Group records under data.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.Group;

import java.util.List;

public class DataModel5 {
	public int code;
	public List<Group> data;
}
