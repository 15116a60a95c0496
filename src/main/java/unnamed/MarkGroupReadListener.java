/*
 * Dialog callback that marks every notification in one group as read. Any button triggers it. When
 * the group has unread items, a progress dialog appears and a PushStatusUpdate request goes to the
 * service. Otherwise a short toast says everything is already read.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

class MarkGroupReadListener implements DialogInterface.OnClickListener {

	final MessageTabFragment tab;

	final String groupId;

	MarkGroupReadListener(MessageTabFragment mt, String group) {
		tab = mt;
		this.groupId = group;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (NotifyBean.sumUnreadByGroup(tab.getActivity(), groupId) > 0) {
			tab.showProgressDialog(tab.getActivity(), "请稍等..", null);
			tab.sendServiceRequest(new PushStatusUpdate(tab.getActivity(), groupId));
		} else {
			Toast.makeText(tab.getActivity(), "全部已读", Toast.LENGTH_SHORT).show();
		}
	}
}
