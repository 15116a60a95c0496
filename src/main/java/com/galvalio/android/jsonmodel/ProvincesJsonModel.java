/*
 * Maps a list of provinces or cities, where each entry carries both an id/name pair and a
 * key/value pair, plus cityid.
 */
package com.galvalio.android.jsonmodel;

import java.util.List;

/**
 * 省份或城市列表。cityid 大于 0 表示该省份本身就是城市（直辖市），key/value 与 id/name 相同
 */
public class ProvincesJsonModel extends BaseJsonModel {
	public List<Provinces> data;

	public static class Provinces {
		public int id;
		public String name;
		public int cityid;
		public int key;
		public String value;

		/**
		 * Returns only name, so anything that renders an entry as text shows just the name, or
		 * null if name was absent.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
