/*
 * Runnable that starts a question list refresh only when isRefreshing reports none running, so a
 * running refresh is not started a second time.
 */
package unnamed;

import com.galvalio.android.activity.QuestionListActivity;

public class QuestionListRefreshTask implements Runnable {
	final QuestionListActivity activity;
	
	public QuestionListRefreshTask(QuestionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!QuestionListActivity.getListView(activity).isRefreshing()) {
			QuestionListActivity.getListView(activity).startRefresh();
		}
	}
}
