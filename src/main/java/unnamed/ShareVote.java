/*
 * Votes on a shared item through a GET carrying qid and type in the query string. type is public
 * so callers can read it back, and the reply body is ignored.
 */
package unnamed;

import android.content.Context;

public class ShareVote extends ApiRequest {

	private int qid;
	public int type;

	public ShareVote(Context context, int qid, int type) {
		super(context, 100065, false);
		this.qid = qid;
		this.type = type;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/wenda/m/share/share!vote.action?qid="
				+ qid + "&type=" + type;
	}
}
