/*
 * Posts an impression tag for a target user and stores in the static impressionSuccess flag
 * whether the reply's code was 0. The tag comes from the static impressionTag, which all instances
 * share, so callers set it before parameters are built and read the flag after the reply is
 * handled.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ImpressionRequest extends ApiRequest {

	public static boolean impressionSuccess = false;
	public static String impressionTag;
	private long targetUid;

	public ImpressionRequest(Context context, long uid) {
		super(context, 200049, false);
		targetUid = uid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		JSONObject dataJob;
		try {
			dataJob = new JSONObject(json);
			int code = dataJob.getInt("code");
			if (code == 0) {
				impressionSuccess = true;
			} else {
				impressionSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			impressionSuccess = false;
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Concatenation turns the long id into decimal text, e.g. 42 becomes "42".
		params.add(new BasicNameValuePair("targetuid", "" + targetUid));
		params.add(new BasicNameValuePair("tag", impressionTag));
		return params;
	}

	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/job/api/profile/postImression.json?");
		return sb.toString();
	}
}
