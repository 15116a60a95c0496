/*
 * Sends a GET that removes the share update identified by qid. The reply is ignored, so no success
 * or failure is recorded.
 */
package unnamed;

import android.content.Context;

public class RemoveShareUpdate extends ApiRequest {

	private int qid;

	public RemoveShareUpdate(Context context, int qid) {
		super(context, 100091, false);
		this.qid = qid;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/share/update!remove.action?qid=" + qid;
	}
	
}
