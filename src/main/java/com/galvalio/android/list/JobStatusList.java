/*
 * Maps a job-status list with only a data field and no code or msg. Each entry is keyed by id
 * rather than value and has a display name.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 * 求职状态列表
 */
public class JobStatusList {
	private List<data> data;

	public static class data {
		private Integer id;
		private String name;
		public Integer getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	public List<JobStatusList.data> getData() {
		return data;
	}
	public void setData(List<JobStatusList.data> data) {
		this.data = data;
	}
}
