/*
 * Runnable that starts a question list refresh without first checking isRefreshing, unlike
 * QuestionListRefreshTask.
 */
package unnamed;

import com.galvalio.android.activity.QuestionListActivity;

public class QuestionListReloadTask implements Runnable {
	final QuestionListActivity activity;
	
	public QuestionListReloadTask(QuestionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		QuestionListActivity.getListView(activity).startRefresh();
	}
}
