/*
 * Confirms deletion of a group share from a dialog button. The share id is fixed when the listener
 * is built. Each click opens a loading dialog on the parent activity, then passes a
 * DeleteGroupShare for that id to handleFailure.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.procotol.group.DeleteGroupShare;

public class DeleteShareClickListener implements OnClickListener
{
	final GroupShareDetailActivity activity;
	final int shareId;

	public DeleteShareClickListener(GroupShareDetailActivity groupShareDetailActivity, int id)
	{
		activity = groupShareDetailActivity;
		shareId = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		GroupShareDetailActivity.showLoadingDialog(activity, GroupShareDetailActivity.getParentActivity(activity), "请稍等..", null);
		GroupShareDetailActivity.handleFailure(activity, new DeleteGroupShare(activity.getApplicationContext(), shareId));
	}
}
