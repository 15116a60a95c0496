/*
 * A response with a list of education entries. Each entry is an AutoAdapter item through
 * AutoBaseAdapterBean and is Serializable with a fixed version id.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * 简历中的教育经历列表
 */
public class EduListJsonModel extends BaseJsonModel {
	public List<EduItem> data;

	public static class EduItem extends AutoBaseAdapterBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String schoolName;
		public String major;
		public String degree;
		public String stime;
		public String etime;
	}
}
