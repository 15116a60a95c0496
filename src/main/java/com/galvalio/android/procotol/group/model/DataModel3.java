/*
 * Holds a response made of an integer code and a single Topic under data.
 */
package com.galvalio.android.procotol.group.model;

import com.galvalio.android.bean.group.mygroup.Topic;

public class DataModel3 {
	public int code;
	public Topic data;
}
