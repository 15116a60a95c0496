/*
 * Holds a response made of an integer code and a list of Topic records under data.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.Topic;

import java.util.List;

public class DataModel0 {
	public int code;
	public List<Topic> data;
}
