/*
 * Loads a user's saved job subscription by GET, using the uid from the constructor in the query,
 * and dealReturnJson copies the data object into public fields. A nonzero code or any parse
 * failure sets errorCode 1. A nonzero code also passes the server's msg to setServerMsg.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

/**
 * 获取职位订阅的条件。id 字段回填到保存请求（HttpRewriteSubscribeInfo），Value 字段为显示文字。
 * 还没有订阅时 data 为空，字段保持 null。
 */
public class HttpGetSubscribeInfo extends BaseCmdPackage {

	public static final int CMD = 200057;
	private static final String TAG = "HttpGetSubscribeInfo";

	private long ownerId;

	public String expectCity;
	public String expectCityValue;
	public String expectIndustry;
	public String expectIndustryValue;
	public String expectPosition;
	public String expectPositionValue;
	/**
	 * expectSalary and experience are ints read with optInt, so a missing key gives 0 rather than
	 * the null the string fields keep.
	 */
	public int expectSalary;
	public String expectSalaryValue;
	public int experience;
	public String experienceValue;
	public String keyword;

	public HttpGetSubscribeInfo(Context context, long uid, boolean upLocation) {
		super(context, CMD, false);
		this.ownerId = uid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.getInt("code") == 0) {
				JSONObject data = jobj.optJSONObject("data");
				if (data != null) {
					// optString with a null fallback leaves an absent key as null instead of an
					// empty string.
					expectCity = data.optString("city", null);
					expectCityValue = data.optString("cityName", null);
					expectIndustry = data.optString("industry", null);
					expectIndustryValue = data.optString("industryName", null);
					// The category_id key fills expectPosition, and categoryName fills its display
					// text.
					expectPosition = data.optString("category_id", null);
					expectPositionValue = data.optString("categoryName", null);
					expectSalary = data.optInt("salary_range");
					expectSalaryValue = data.optString("salaryRangeName", null);
					experience = data.optInt("experience");
					experienceValue = data.optString("experienceName", null);
					keyword = data.optString("keyword", null);
				}
			} else {
				errorCode = 1;
				setServerMsg(jobj.optString("msg"));
			}
		} catch (Exception e) {
			errorCode = 1;
			LogUtil.e(TAG, "json parse error", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/job/jobSubscribeInfo.json?uid=" + ownerId;
	}

}
