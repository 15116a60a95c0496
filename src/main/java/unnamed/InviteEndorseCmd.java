/*
 * Request with command 200048 that posts the inviteuids string and sets inviteSuccess from the
 * reply code. The static inviteType picks the endpoint, and it is shared by every instance, so it
 * must be set before getPostUrl is called.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InviteEndorseCmd extends ApiRequest {

	private String inviteUids;

	/**
	 * Any value other than 1 or 2 makes getPostUrl return null.
	 */
	public static int inviteType = 0;// 1：专业背书，2：个人印象评价背书

	/**
	 * Static and shared across instances; a reply that fails to parse leaves the previous value in
	 * place, because the catch block does not touch it.
	 */
	public static boolean inviteSuccess = false;

	public InviteEndorseCmd(Context context, String inviteUids) {
		super(context, 200048, false);
		this.inviteUids = inviteUids;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("inviteuids", inviteUids));
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		try {
			JSONObject json = new JSONObject(jsonData);
			int code = json.getInt("code");
			if (code == 0) {
				inviteSuccess = true;
			} else {
				inviteSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getPostUrl() {
		if (inviteType == 1) {// 专业背书
			return super.getPostUrl() + "/job/api/resume/inviteEndorseMulti.json?";
		} else if (inviteType == 2) {// 个人印象评价背书
			return super.getPostUrl() + "/job/api/profile/inviteImpressionMulti.json?";
		}
		return null;
	}

}
