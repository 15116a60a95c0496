/*
 * Name and icon pair; the constructor leaves id at its default of 0.
 */
package com.galvalio.android.bean;

/**
 * 发现页的标签：名称与图标地址
 */
public class TagBean {
	public int id;
	public String name;
	public String iconUrl;

	public TagBean(String name, String iconUrl) {
		this.name = name;
		this.iconUrl = iconUrl;
	}
}
