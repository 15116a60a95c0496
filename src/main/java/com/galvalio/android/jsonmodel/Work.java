/*
 * Plain record of one work entry with public fields for company, department, title, industry,
 * category, salary range and several time values kept as strings; it has no logic.
 */
package com.galvalio.android.jsonmodel;

public class Work {
	public int id;
    public int uid;
    public int companyId;
    public String companyName;
    public String department;
    public String title;
    public int industryCode;
    public String industry;
    public String detail;
    public int salaryRange;
    public int rid;
    public int categoryId;
    public String categoryName;
    public String stime;
    public String etime;
    public String timeRange;
    public String ctime;
    public String lmd;
}
