/*
 * Sends a question id and content in a GET query string and checks only the reply's "code". On an
 * empty body, a non-zero code or a parse exception it sets the inherited errorCode to 1, and
 * nothing is stored on success.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class AskQuestion extends ApiRequest {

	private int questionId;
	private String content;

	public AskQuestion(Context context, int questionId, String content) {
		super(context, 100043, false);
		this.questionId = questionId;
		this.content = content;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				// A code of 0 needs no further handling; only the failure paths change state.
				if (code == 0) {
				} else {
					errorCode = 1;
					AppLogger.error("HttpAskQuestion", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpAskQuestion", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpAskQuestion", "json is null");
		}

	}

	@Override
	public String getGetUrl(Context context) {
		// The question id is sent as "pid", and content is appended exactly as stored.
		return super.getGetUrl(context)
				+ "/wenda/m/question/q!askparty.action?pid="
				+  this.questionId 
				+"&content="
				+ this.content;
	}
}
