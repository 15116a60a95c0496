/*
 * Paging callbacks for the question list of the current domain page. Refresh requests offset 0,
 * and load-more requests getOffset + 1, so an offset of 0 leads to a request for 1.
 */
package unnamed;

import com.galvalio.android.activity.QuestionListActivity;

public class QuestionListPagingListener implements LoadStateExtListener {
	final QuestionListActivity activity;
	
	public QuestionListPagingListener(QuestionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.sendMessage(new HttpFindQuestionByDomain(activity.getApplicationContext(), QuestionListActivity.getPage(activity), 0));
	}
	
	@Override
	public void onLoadMore() {
		activity.sendMessage(new HttpFindQuestionByDomain(activity.getApplicationContext(), QuestionListActivity.getPage(activity),
				QuestionListActivity.getOffset(activity) + 1));
	}
}
