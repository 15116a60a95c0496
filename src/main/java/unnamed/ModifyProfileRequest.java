/*
 * Sends a batch profile edit by POST: the caller-built modifyInfo string goes out together with
 * the inherited uid and lid, and it is logged before sending. The reply is not parsed.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ModifyProfileRequest extends ApiRequest {
	public String modifyInfo;
	public boolean modifyResult = false;
	
	public ModifyProfileRequest(Context context, String modifyInfo) {
		super(context, 100026, false);
		this.modifyInfo = modifyInfo;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {

	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// uid is converted with String.valueOf; lid is sent as the inherited string.
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("lid", lid));
		params.add(new BasicNameValuePair("modifyInfo", this.modifyInfo));

		Logger.warn("HttpModifyMyProfile", "modifyJson: " + this.modifyInfo);

		return params;
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/profile!batchEdit.action");
		return sb.toString();
	}
}
