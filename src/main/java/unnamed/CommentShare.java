/*
 * Posts a comment on a shared item identified by qid. The comment can optionally be addressed to a
 * user and reply to an earlier comment. Parameters extend the list from getPostParams, and the
 * reply body is never examined.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CommentShare extends ApiRequest {

	private String content;
	private int qid;
	private long toUserId;
	private int commentId;

	public CommentShare(Context context, int qid, String content,
			long toUserId, int commentId) {
		super(context, 100066, false);
		this.qid = qid;
		this.content = content;
		this.toUserId = toUserId;
		this.commentId = commentId;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = getPostParams();

		nvps.add(new BasicNameValuePair("qid", String.valueOf(qid)));
		nvps.add(new BasicNameValuePair("content", content));
		// A zero or negative id means that option is absent, so its parameter is left out. For
		// example, toUserId 0 with commentId 15 sends only commentId.
		if (toUserId > 0) {
			nvps.add(new BasicNameValuePair("toUserId", String
					.valueOf(toUserId)));
		}
		if (commentId > 0) {
			nvps.add(new BasicNameValuePair("commentId", String
					.valueOf(commentId)));
		}
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl()
				+ "/wenda/m/question/comment!commentShare.action";
	}
}
