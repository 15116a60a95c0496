/*
 * Dialog button handler that shows a wait dialog and then sends RemoveShareUpdate for the tab type
 * fixed at construction, so the request starts while the progress dialog is showing.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.ShareDetailActivity;

public class WaitDialogClickListener implements DialogInterface.OnClickListener {
	final int tabType;
	final ShareDetailActivity activity;

	public WaitDialogClickListener(ShareDetailActivity activity2, int tabType) {
		this.activity = activity2;
		this.tabType = tabType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog(activity, "请稍等..", null);
		activity.sendMessage(new RemoveShareUpdate(activity.getApplicationContext(), tabType));
	}
}
