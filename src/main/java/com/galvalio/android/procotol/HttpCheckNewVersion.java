/*
 * Asks the version endpoint whether a build newer than localVersion exists, and copies two sets of
 * update details (current and "last") into public fields for the caller. dealReturnJson parses the
 * code from the body itself and ignores the code argument. Any failure is flagged through the
 * inherited errorCode. An empty or missing data object is logged as needing no update and leaves
 * every field null.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCheckNewVersion extends BaseCmdPackage {

	private static final String TAG = "HttpCheckNewVersion";

	public final static int CMD = 100050;

	/**
	 * Sent as the versionCode query parameter. Because it is a float, the appended text has a
	 * decimal part, so 2 is sent as 2.0.
	 */
	private float localVersion;

	public String[] updateInfo;
	public String[] updateInfo2;
	public String updateUrl;
	public String updateUrl2;
	public String title;
	public String title2;
	public float versionCode, versionCode2;
	public boolean isUserPress = false;

	public HttpCheckNewVersion(Context context, float localVersion) {
		super(context, CMD, false);
		this.localVersion = localVersion;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int statusCode = jo.getInt("code");
				if (statusCode == 0) {
					JSONObject myJo = jo.optJSONObject("data");
					if (myJo != null && myJo.length() > 0) {
						// getString, getDouble and getJSONArray throw when a key is missing. A
						// missing url, version or description key in either set therefore ends in
						// the catch block, which sets errorCode.
						updateUrl = myJo.getString("Android.url");
						title = myJo.optString("Android.title", "发现电子圈新版本！");
						versionCode = (float) myJo.getDouble("Android.versionCode");
						JSONArray descriptionArray = myJo.getJSONArray("Android.description");
						updateUrl2 = myJo.getString("Android.lastUrl");
						title2 = myJo.optString("Android.lastTitle", "发现电子圈新版本！");
						versionCode2 = (float) myJo.getDouble("Android.lastVersionCode");
						JSONArray lastDescriptionArray = myJo.getJSONArray("Android.lastDescription");
						if (descriptionArray != null) {
							int length = descriptionArray.length();
							if (length > 0) {
								updateInfo = new String[length];
								for (int i = 0; i < length; i++) {
									updateInfo[i] = descriptionArray.getString(i);
								}
							} else {
								// An empty description array is treated as a failure, even though
								// the url, title and version fields were already filled above.
								errorCode = 1;
							}
						} else {
							errorCode = 1;
						}

						// The second description list is treated more leniently: an empty array
						// only leaves updateInfo2 null and raises no error.
						if (lastDescriptionArray != null) {
							int length = lastDescriptionArray.length();
							if (length > 0) {
								updateInfo2 = new String[length];
								for (int i = 0; i < length; i++) {
									updateInfo2[i] = lastDescriptionArray.getString(i);
								}
							}
						}

					} else {
						LogUtil.v(TAG, "不需要更新版本");
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + statusCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/version!android.action" + "?versionCode=" + localVersion;
	}

}
