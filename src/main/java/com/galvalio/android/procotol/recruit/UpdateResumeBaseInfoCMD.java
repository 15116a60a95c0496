/*
 * Posts an update to one resume field as the pair fieldName plus value, and keeps an optional
 * display label for that value on the object.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateResumeBaseInfoCMD extends BaseCmdPackage {

	public static final int CMD = 200019;
	public String key;
	public String value;

	/**
	 * 更新基础的简历信息
	 * 
	 * @param context
	 * @param key
	 *            字段的名称
	 * @param value
	 *            字段的值
	 */
	public UpdateResumeBaseInfoCMD(Context context, String key, String value) {
		super(context, CMD, false);
		this.key = key;
		this.value = value;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		// The field name and its new value are sent as two separate pairs, fieldName and value.
		nameValuePairs.add(new BasicNameValuePair("fieldName", key));
		nameValuePairs.add(new BasicNameValuePair("value", value));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/resume/updateField.json";
	}

	/**
	 * Optional display text for value, set by the caller; getParams does not send it.
	 */
	public String screenName;

	public String getScreenName() {
		// Falls back to value when CommonUtil.isEmpty reports screenName empty, so an empty
		// screenName with value "3" returns "3".
		return (!CommonUtil.isEmpty(screenName) ? screenName : value);
	}

}
