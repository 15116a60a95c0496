/*
 * Dialog cancel listener that finishes the held GroupMemberList, so backing out of the dialog also
 * closes that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupMemberList;

public class GroupMemberCancelListener implements DialogInterface.OnCancelListener {

	final GroupMemberList list;

	public GroupMemberCancelListener(GroupMemberList list) {
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		list.finish();
	}
}
