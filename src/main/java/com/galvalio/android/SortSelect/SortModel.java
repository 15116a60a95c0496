/*
 * Immutable id and name pair for one selectable row. It is Serializable so a list of them can
 * travel in an Intent extra, and it does not override equals, so lists match it by identity.
 */
package com.galvalio.android.SortSelect;

import java.io.Serializable;

/**
 * 选择界面的一项（行业、职能或城市）。children 只对行业有值：该行业下职能id的列表文本
 */
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String children;

	public SortModel(int id, String name, String children) {
		this.id = id;
		this.name = name;
		this.children = children;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getChildren() {
		return children;
	}
}
