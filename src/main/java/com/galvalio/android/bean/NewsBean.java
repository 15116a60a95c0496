/*
 * Public-field holder for one news item: title, description, date, link and picture.
 */
package com.galvalio.android.bean;

public class NewsBean {
	public String title;
	public String description;
	public String date;
	public String visitUrl;
	public String pic;
}
