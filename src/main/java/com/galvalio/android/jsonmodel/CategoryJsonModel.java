/*
 * A response holding a list of categories. Each Category is Serializable and nests its own
 * children list of the same type.
 */
package com.galvalio.android.jsonmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 职能分类：一级分类的 children 为二级分类
 */
public class CategoryJsonModel extends BaseJsonModel {
	public List<Category> data;

	public static class Category implements Serializable {
		private static final long serialVersionUID = 1L;
		public int cid;
		public String name;
		public List<Category> children;
		/** 选择界面中的选中状态，不来自服务端 */
		public boolean isChecked;
	}
}
