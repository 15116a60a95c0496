/*
 * Asks the server to remove a question by id and ignores whatever comes back.
 */
package unnamed;

import android.content.Context;

public class HttpRemoveQuestion extends BaseCmdPackage {

	private int questionId;

	public HttpRemoveQuestion(Context context, int questionId) {
		super(context, 100094, false);
		this.questionId = questionId;
	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/question/update!remove.action" + "?qid=" + questionId;
	}
}
