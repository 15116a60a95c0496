/*
 * Deletes notifications through a POST whose "notifyIds" parameter is the text of a JSON array. A
 * positive notifyId deletes just that one; otherwise the ids come from GroupMsgHelper for the
 * notifyIds group string. The reply is checked only for code 0, and errorCode is set to 1 on an
 * empty body, a non-zero code or an exception. flag is not read here.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteNotify extends ApiRequest {

	public int notifyId;
	public int flag;
	public String notifyIds;

	public DeleteNotify(Context context, int id, int flag, String notifyIds) {
		super(context, 100052, false);
		this.notifyId = id;
		this.notifyIds = notifyIds;
		this.flag = flag;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {

				} else {
					errorCode = 1;
					AppLogger.error("HttpDeleteNotify", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpDeleteNotify", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpDeleteNotify", "json is null");
		}

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		nvps.add(new BasicNameValuePair("lid", lid));
		// A single id is wrapped by hand, so 42 becomes "[42]".
		if(notifyId > 0){
			nvps.add(new BasicNameValuePair("notifyIds", "[" + notifyId +"]"));
		}else{
			ArrayList<Integer> list = GroupMsgHelper.listIdsByGroup(context, notifyIds);
			JSONArray array = new JSONArray();
			// Ids keep the list's order; an empty list sends "[]".
			for(Integer id : list){
				array.put(id);
			}
			nvps.add(new BasicNameValuePair("notifyIds", array.toString()));
		}
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl()
				+ "/wenda/m/notify/notify!remove.action";
	}

}
