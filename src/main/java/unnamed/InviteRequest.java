/*
 * Invites a user to a question by a GET request carrying the question id and the target user id.
 */
package unnamed;

import android.content.Context;

public class InviteRequest extends ApiRequest {
	public int inviteType;
	private int questionId;
	private int toUserId;
	
	public InviteRequest(Context context, int toUserId, int questionId, int inviteType) {
		super(context, 100127, false);
		this.toUserId = toUserId;
		this.questionId = questionId;
		this.inviteType = inviteType;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		// A nonzero requestId marks the request failed with errorCode 1; the reply text itself is
		// never read.
		if (requestId != 0) {
			errorCode = 1;
			return;
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/invite/invite.action?");
		sb.append("qid=");
		sb.append(questionId);
		sb.append("&toUserId=");
		sb.append(toUserId);
		return sb.toString();
	}
	
}
