/*
 * Runnable for InviteFriendToGroupActivity that moves its list view to the first row with
 * setSelection(0).
 */
package unnamed;

import com.galvalio.android.activity.group.InviteFriendToGroupActivity;

public class ScrollToTopRunnable implements Runnable
{
	final InviteFriendToGroupActivity activity;

	public ScrollToTopRunnable(InviteFriendToGroupActivity inviteFriendToGroupActivity)
	{
		activity = inviteFriendToGroupActivity;
	}

	@Override
	public void run()
	{
		InviteFriendToGroupActivity.getListView(activity).setSelection(0);
	}
}
