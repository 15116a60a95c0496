/*
 * Posts new content to a party discussion and reports only failure. getParams builds the form with
 * the party id and the text. dealReturnJson sets errorCode to 1 for an empty, unparsable or
 * non-zero-code response and leaves it untouched on success.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiscussPublishRequest extends BaseCmdPackage {

	private int discussId;
	private String content;

	public DiscussPublishRequest(Context context, int discussId, String content) {
		super(context, 100022, false);
		this.discussId = discussId;
		this.content = content;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/party/partyAction!insertPartyDiscuss.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// There are three failure paths, and each sets errorCode to 1: an empty body, a 'code'
		// other than 0, and a parse error such as a missing 'code' key.
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject jObj = new JSONObject(json);
				int code1 = jObj.getInt("code");
				if (code1 == 0) {
				} else {
					this.errorCode = 1;
					Logger.error("HttpPushlishDiscuss", "code : " + code1);
				}
			} catch (Exception e) {
				this.errorCode = 1;
				Logger.warn("HttpPushlishDiscuss", "解析json异常", e);
			}
		} else {
			this.errorCode = 1;
			Logger.error("HttpPushlishDiscuss", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParamsForPost(params);
		params.add(new BasicNameValuePair("pid", String.valueOf(discussId)));
		params.add(new BasicNameValuePair("content", content));
		return params;
	}

}
