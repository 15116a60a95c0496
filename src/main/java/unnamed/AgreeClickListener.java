/*
 * Handles a tap on the agree control of a GroupShareDetailActivity. Each click first opens a wait
 * dialog on the activity's owner activity. It then builds a GroupAgreeAction from the application
 * context and the current topic id, and passes it to handleResponse.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.procotol.group.GroupAgreeAction;

public class AgreeClickListener implements OnClickListener
{
	final GroupShareDetailActivity activity;

	public AgreeClickListener(GroupShareDetailActivity groupShareDetailActivity)
	{
		activity = groupShareDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		GroupShareDetailActivity.showWaitDialog(activity, GroupShareDetailActivity.getOwnerActivity(activity), "请稍等..", null);
		GroupShareDetailActivity.handleResponse(activity, new GroupAgreeAction(activity.getApplicationContext(), GroupShareDetailActivity.getTopicId(activity)));
	}
}
