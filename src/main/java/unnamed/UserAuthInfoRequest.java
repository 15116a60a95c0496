/*
 * Fetches user authentication details by a GET with no extra query and copies each field of the
 * reply's data object into public fields for the caller to read. A missing key or malformed JSON
 * throws a JSONException, which sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthInfoRequest extends ApiRequest {

	public int keyId;
	public String realName;
	public String phone;
	public String company;
	public String department;
	public String industry;
	public String position;
	public String jobNature;
	public String city;
	public String source;
	public String verifyImg;
	public int type;
	
	public UserAuthInfoRequest(Context context) {
		super(context, 100071, false);
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		JSONObject dataJob;
		try {
			dataJob = new JSONObject(json);
			JSONObject data = dataJob.getJSONObject("data");
			
			// Fields are copied in order, so a failure partway leaves earlier fields set and later
			// ones at their old values.
			keyId = data.getInt("keyId");
			realName = data.getString("realName");
			phone = data.getString("phone");
			company = data.getString("company");
			department = data.getString("department");
			industry = data.getString("industry");
			position = data.getString("position");
			// Here and for verifyImg the reply keys differ from the field names: jobnature and
			// verify_img.
			jobNature = data.getString("jobnature");
			city = data.getString("city");
			source = data.getString("source");
			verifyImg = data.getString("verify_img");
			
			type = data.getInt("type");

		} catch (JSONException e) {
			errorCode = 1;
			Logger.warn("HttpNewUserOauthInfo", "json parse exception", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/user/auth!userBaseInfo.action?");
		return sb.toString();
	}
}
