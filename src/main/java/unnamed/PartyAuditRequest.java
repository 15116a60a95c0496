/*
 * Submits an audit decision on party applications by POST. The constructor sets nothing beyond the
 * base request, so callers fill partyId, passFlag, uids and reason before getParams runs. A code 0
 * reply needs no further action; an empty reply, a nonzero code or a parse failure sets errorCode
 * to 1.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PartyAuditRequest extends ApiRequest {
	public int partyId;
	public int passFlag;
	public String uids;
	public String reason;
	public int auditType;
	
	public PartyAuditRequest(Context context) {
		super(context, 100044, false);
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject dataJob = new JSONObject(json);
				int status = dataJob.getInt("code");
				if (status == 0) {

				} else {
					errorCode = 1;
					Logger.error("HttpPassPartyApplyUser", "code : " + status);
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.warn("HttpPassPartyApplyUser", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			Logger.error("HttpPassPartyApplyUser", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("lid", this.lid));
		// Integer fields are sent as decimal text, e.g. partyId 15 becomes pid=15.
		params.add(new BasicNameValuePair("pid", String.valueOf(partyId)));
		params.add(new BasicNameValuePair("pass", String.valueOf(passFlag)));
		// uids goes out unchanged as one field, so a list of users has to be joined into one
		// string first.
		params.add(new BasicNameValuePair("uids", this.uids));
		params.add(new BasicNameValuePair("reason", this.reason));

		return params;
	}

	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/party/reg!auditReg.action");
		return sb.toString();
	}
}
