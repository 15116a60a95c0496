/*
 * Paging callbacks for one question's detail list, both sending a QuestionDetailRequest for the
 * current question id.
 */
package unnamed;

import com.galvalio.android.activity.QuestionDetailActivity;

public class QuestionDetailPagingListener implements LoadStateExtListener {
	final QuestionDetailActivity activity;
	
	public QuestionDetailPagingListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.sendMessage(new QuestionDetailRequest(activity.getApplicationContext(), QuestionDetailActivity.getQuestionId(activity),
				0));
	}

	@Override
	public void onLoadMore() {
		// Refresh passes 0 as the last argument; load-more passes getStatusCode + 1, for example 3
		// when getStatusCode returns 2.
		activity.sendMessage(new QuestionDetailRequest(activity.getApplicationContext(), QuestionDetailActivity.getQuestionId(activity),
				QuestionDetailActivity.getStatusCode(activity) + 1));
	}
}
