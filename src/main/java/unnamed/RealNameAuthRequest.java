/*
 * Submits a real-name authentication form and, on success, copies the submitted fields into the
 * local user info. Callers set the public fields after construction, before the request is sent,
 * because getParams reads them then. dealReturnJson reuses the same fields to build the local
 * record, keyed by the inherited uid.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RealNameAuthRequest extends BaseCmdPackage {

	public String realName;
	/**
	 * Starts empty rather than null, so auth.verify_img carries an empty value when no image was
	 * set.
	 */
	public String verifyImage = "";
	public String company;
	public String department;
	public String position;
	public String jobNature;
	public String city;
	public String industry;

	public RealNameAuthRequest(Context context) {
		super(context, 100028, false);
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/auth!applyAuth.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject jObj = new JSONObject(json);
				int code1 = jObj.getInt("code");
				// Only a 'code' of 0 writes locally. The column names differ from the form keys;
				// for example, realName is stored as true_name and jobNature as jobnature.
				if (code1 == 0) {
					ContentValues cv = new ContentValues();
					cv.put("uid", uid);
					cv.put("true_name", realName);
					cv.put("company", company);
					cv.put("department", department);
					cv.put("city", city);
					cv.put("position", position);
					cv.put("industry", industry);
					cv.put("jobnature", jobNature);
					UserInfoBean.saveOrUpdateUserInfo(context, cv);
				} else {
					this.errorCode = 1;
					Logger.error("HttpRealNameAuth2", "code : " + code1);
				}
			} catch (Exception e) {
				// Any parse error, including a missing 'code', sets errorCode to 1 and leaves
				// local data untouched.
				this.errorCode = 1;
				Logger.warn("HttpRealNameAuth2", "解析json异常", e);
			}
		} else {
			this.errorCode = 1;
			Logger.error("HttpRealNameAuth2", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("auth.realName", realName));
		params.add(new BasicNameValuePair("auth.company", company));
		params.add(new BasicNameValuePair("auth.department", department));
		params.add(new BasicNameValuePair("auth.position", position));
		params.add(new BasicNameValuePair("auth.jobnature", jobNature));
		params.add(new BasicNameValuePair("auth.city", city));
		params.add(new BasicNameValuePair("auth.industry", industry));
		params.add(new BasicNameValuePair("auth.verify_img",
				verifyImage));
		Logger.error("HttpRealNameAuth2", "imgs " + verifyImage);
		return params;
	}
}
