/*
 * Holds one person's basic resume data, storing each coded choice as an int next to its display
 * name: gender, experience, degree, job status, and current and birth province and city. The class
 * has only getters, so its values are filled by subclasses or by code in the same package that can
 * reach the package-private and protected fields. Nothing here keeps a code and its name in step.
 */
package com.galvalio.android.bean.resume;

import java.sql.Date;

/**
 * 保存个人基本信息的数据对应表格
 */
public class ResumeBaseInfo {
	int rid;
	
	/**
	 * 用户id
	 */
	int uid;
	
	/**
	 * 姓名
	 */
	String name;
	
	/**
	 * 性别
	 */
	int gender;

    String genderName;
	
	/**
	 * 出生年月
	 */
	protected Date birthday;
	
	/**
	 * 从业时间（工作年限）
	 */
	int experience;
	String experienceName;
	
	/**
	 * 学历
	 */
	protected int degree;
	/**
	 * 学历名字
	 */
	protected String degreeName;
	
	/**
	 * 当前所在地. 
	 */
	protected int currentProvince;
	/**
	 * Each province or city name sits beside its code; it is returned as stored and never derived
	 * from the code here.
	 */
	protected String currentProvinceName;
	protected int currentCity;
	protected String currentCityName;
	
	/**
	 * 出生地
	 */
	protected int birthProvince;
	protected String birthProvinceName;
	protected int birthCity;
	protected String birthCityName;
	
	/**
	 * 求职状态
	 */
	int jobStatus;
	String jobStatusName;
	
	/**
	 * 电子邮箱
	 */
	String email;
	
	/**
	 * 手机号码
	 */
	String mobile;
	
	/**
	 * 图片地址
	 */
	String img;

	public int getRid() {
		return rid;
	}

	public int getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public int getGender() {
		return gender;
	}

    public String getGenderName() {
        return genderName;
    }

    /**
     * Returns the stored java.sql.Date itself, not a copy, so a caller that changes it changes
     * this object.
     */
    public Date getBirthday() {
		return birthday;
	}

	public int getExperience() {
		return experience;
	}

	public String getExperienceName() {
		return experienceName;
	}

	public int getDegree() {
		return degree;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public int getCurrentProvince() {
		return currentProvince;
	}

	public String getCurrentProvinceName() {
		return currentProvinceName;
	}

	public int getCurrentCity() {
		return currentCity;
	}

	public String getCurrentCityName() {
		return currentCityName;
	}

	public int getBirthProvince() {
		return birthProvince;
	}

	public String getBirthProvinceName() {
		return birthProvinceName;
	}

	public int getBirthCity() {
		return birthCity;
	}

	public String getBirthCityName() {
		return birthCityName;
	}

	public int getJobStatus() {
		return jobStatus;
	}

	public String getJobStatusName() {
		return jobStatusName;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getImg() {
		return img;
	}

    
}
