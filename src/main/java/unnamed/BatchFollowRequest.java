/*
 * Sends a list of user ids to a batch follow endpoint by POST. The constructor turns the ids into
 * a JSON array, getParams sends it as one form field, and the reply is not read.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class BatchFollowRequest extends ApiRequest {
	public JSONArray userIds;

	public BatchFollowRequest(Context context, ArrayList<Long> userIdsList) {
		super(context, 100082, false);
		userIds = new JSONArray();
		for (long uid : userIdsList) {
			userIds.put(uid);
		}
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {

	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from the list returned by the inherited getPostParams and appends the ids to it.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		// Sent as JSON text, e.g. ids 3 and 7 become "[3,7]".
		params.add(new BasicNameValuePair("userIds", userIds.toString()));

		return params;
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/follow!batchAdd.action");
		return sb.toString();
	}
}
