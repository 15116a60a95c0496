package com.galvalio.android.bean.resume;

/**
 * 职位信息 bean model实体
 */
public class JobInfoListItemModel {

	/**
	 * id
	 */
	public int jobId;

}
