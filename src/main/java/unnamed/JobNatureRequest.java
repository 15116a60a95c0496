/*
 * Downloads the job nature list and stores its values, joined by commas, through
 * AppConfig.setJobNatures. Success is judged by the code field in the body, not by resultCode.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONObject;

public class JobNatureRequest extends ApiRequest {

	public JobNatureRequest(Context ctx) {
		super(ctx, 100029, false);
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONObject dataObj = obj.getJSONObject("data");
					Iterator<String> keysIterator = dataObj.keys();
					StringBuilder jobnatures = new StringBuilder();
					while (keysIterator.hasNext()) {
						String key = keysIterator.next();
						jobnatures.append(dataObj.getString(key) + ",");
					}
					// This trims the trailing comma, so values A and B become "A,B". An empty data
					// object makes deleteCharAt(-1) throw, which the catch turns into errorCode 1,
					// and nothing is stored.
					String setingVal = jobnatures.deleteCharAt(jobnatures.length() - 1).toString();
					AppConfig.setJobNatures(ctx, setingVal);
					AppLog.warn("HttpGetJobNatures", "更新职业类型成功");
				} else {
					errorCode = 1;
					AppLog.error("HttpGetJobNatures", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLog.warn("HttpGetJobNatures", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			AppLog.error("HttpGetJobNatures", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context ctx) {
		return super.getGetUrl(ctx) + "/wenda/m/base!jobnature.action?";
	}
}
