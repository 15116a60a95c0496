/*
 * Finishes the inner content list activity when the dialog using this listener is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupInnerContentListActivity;

public class GroupInnerContentCancelListener implements DialogInterface.OnCancelListener {
	
	final GroupInnerContentListActivity activity;

	public GroupInnerContentCancelListener(
			GroupInnerContentListActivity groupInnerContentListActivity) {
		activity = groupInnerContentListActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		activity.finish();
	}
}
