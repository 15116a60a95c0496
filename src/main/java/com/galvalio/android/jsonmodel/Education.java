/*
 * All four values, degree included, are plain strings with no numeric code beside them.
 */
package com.galvalio.android.jsonmodel;

/**
 * 投递简历中的一条教育经历
 */
public class Education {
	public String timeRange;
	public String schoolName;
	public String major;
	public String degree;
}
