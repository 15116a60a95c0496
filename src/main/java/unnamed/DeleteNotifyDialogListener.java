/*
 * Handles the choice made in a notification delete dialog. It shows a progress dialog, refreshes
 * the notification badge when the deletion concerns the current user, then sends a DeleteNotify
 * message whose result goes to the activity's delete listener. Choice 0 deletes one notification
 * by its id, and choice 1 deletes by type with id 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.NotifyActivity;

public class DeleteNotifyDialogListener implements DialogInterface.OnClickListener {

	final NotifyActivity activity;
	final int notifyId;
	final int type;
	final String notifyGroup;

	public DeleteNotifyDialogListener(NotifyActivity activity, int notifyId, int type,
			String notifyGroup) {
		super();
		this.activity = activity;
		this.notifyId = notifyId;
		this.type = type;
		this.notifyGroup = notifyGroup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog(activity, "正在删除，请稍等..", null);
		if (which == 0) {
			// For a single deletion, the badge is refreshed only when the notification id equals
			// the stored user id.
			if (notifyId == UserPrefs.getUserId(activity.getApplicationContext())) {
				NotificationHelper.refreshBadge(activity.getApplicationContext());
			}
			activity.sendMessage(new DeleteNotify(activity.getApplicationContext(), notifyId, type, NotifyActivity.getDeleteListener(activity)));
		}else if (which == 1) {
			if (notifyGroup != null) {
				int userId = UserPrefs.getUserId(activity.getApplicationContext());
				NotifyBean nb = NotifyBean.getByNotifyId(activity.getApplicationContext(), userId);
				// For the group choice, the badge is refreshed only if the bean stored under the
				// user id has the same group string as this dialog.
				if (nb != null && nb.ntGroup != null && nb.ntGroup.equals(notifyGroup)) {
					NotificationHelper.refreshBadge(activity.getApplicationContext());
				}
			}else {
				LogUtil.error(activity.tag, "notifyGroup is null");
			}
			// Id 0 is passed here in place of a single notification id, with the same type, so the
			// deletion is not tied to one notification.
			activity.sendMessage(new DeleteNotify(activity.getApplicationContext(), 0, type, NotifyActivity.getDeleteListener(activity)));
		}
	}

}
