/*
 * Posts a comment on an answer. The constructor stores the answer id, text, target user id and
 * comment id, and getParams adds them as form fields after the common post parameters from
 * getPostParams. The response is ignored.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AnswerCommentRequest extends BaseCmdPackage {

	private int answerId;
	private String content;
	private long toUserId;
	private int commentId;

	public AnswerCommentRequest(Context context, int answerId, String content, long toUserId, int commentId) {
		super(context, 100132, false);
		this.answerId = answerId;
		this.content = content;
		this.toUserId = toUserId;
		this.commentId = commentId;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/comment!commentAnswer.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// The list starts with the base post parameters, so these four fields come after them. The
		// numeric values are sent as decimal strings.
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("aid", String.valueOf(answerId)));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("toUserId", String.valueOf(toUserId)));
		params.add(new BasicNameValuePair("commentId", String.valueOf(commentId)));
		Logger.error("!@!#$", answerId + " " + content + " " + toUserId + " " + commentId);
		return params;
	}
}
