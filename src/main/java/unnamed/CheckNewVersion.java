/*
 * Asks the server whether a newer Android build exists, sending the caller's current version code.
 * It copies two advertised releases, current and last, into public fields. A code of 0 with an
 * absent or empty "data" object means no update and leaves every field unset. When data is
 * present, the url, version code and description keys are read with strict getters, and a missing
 * key throws, sets errorCode and stops parsing. An empty description array sets errorCode, while
 * an empty last-description array leaves lastDescriptions null without error.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckNewVersion extends ApiRequest {

	public String url;
	public String title;
	public String[] descriptions;
	public float versionCode;

	public String lastUrl;
	public String lastTitle;
	public String[] lastDescriptions;
	public float lastVersionCode;
	/**
	 * Never assigned in this class; it stays false unless a caller sets it.
	 */
	public boolean checked = false;

	private float currentVersionCode;

	public CheckNewVersion(Context context, float versionCode) {
		super(context, 100050, false);
		currentVersionCode = versionCode;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					JSONObject jobj = json.optJSONObject("data");
					if (jobj != null && jobj.length() > 0) {
						//有新版本
						url = jobj.getString("Android.url");
						// optString falls back to the built-in title when "Android.title" is
						// absent; lastTitle below does the same.
						title = jobj.optString("Android.title", "发现电子圈新版本！");
						versionCode = (float) jobj.getDouble("Android.versionCode");
						JSONArray descJArr = jobj.getJSONArray("Android.description");
						lastUrl = jobj.getString("Android.lastUrl");
						lastTitle = jobj.optString("Android.lastTitle", "发现电子圈新版本！");
						lastVersionCode = (float) jobj.getDouble("Android.lastVersionCode");
						JSONArray lastDescJArr = jobj.getJSONArray("Android.lastDescription");
						if (descJArr != null) {
							int size = descJArr.length();
							if (size > 0) {
								// Descriptions are copied in order, so a two-element array fills
								// descriptions[0] and descriptions[1].
								this.descriptions = new String[size];
								for (int i = 0; i<size; i++) {
									descriptions[i] = descJArr.getString(i);
								}
							} else {
								errorCode = 1;
							}
						} else {
							errorCode = 1;
						}
						
						if (lastDescJArr != null) {
							int size = lastDescJArr.length();
							if (size > 0) {
								this.lastDescriptions = new String[size];
								for (int i = 0; i<size; i++) {
									lastDescriptions[i] = lastDescJArr.getString(i);
								}
							}
						}
					} else {
						AppLogger.verbose("HttpCheckNewVersion", "不需要更新版本");
					}
				} else {
					errorCode = 1;
					AppLogger.error("HttpCheckNewVersion", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpCheckNewVersion", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpCheckNewVersion", "json is null");
		}

	}

	@Override
	public String getGetUrl(Context context) {
		// The float is concatenated in Java's float text form, so 3 becomes "3.0" in the query.
		return super.getGetUrl(context)  + "/wenda/m/version!android.action?versionCode=" + currentVersionCode;
	}
}
