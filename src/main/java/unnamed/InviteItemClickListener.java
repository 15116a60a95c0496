/*
 * Click handler shared by both invite buttons of InviteContactAdapter. The button's tag type
 * decides which invite is sent.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.group.InviteFriendToGroup;

class InviteItemClickListener implements View.OnClickListener {
	final InviteContactAdapter adapter;
	InviteItemClickListener(InviteContactAdapter adapter) {
		this.adapter = adapter;
	}
	public void onClick(View v) {
		// The clicked button is handed to the activity before the invite is sent, whichever branch
		// runs.
		ContactsInviteToGroupActivity.setInviteButton(adapter.activity, (Button) v);
		try {
			// An Integer tag is a list position: a loading dialog is shown, then an
			// InviteFriendToGroup request is queued with the group id and that user's uid as a
			// string.
			if (v.getTag() instanceof Integer) {
				Integer index = (Integer) v.getTag();
				if (index != null) {
					ContactsInviteToGroupActivity.showLoadingDialog(adapter.activity, ContactsInviteToGroupActivity.getCurrentActivity(adapter.activity), "请稍等..", null);
		            InviteFriendToGroup fg = new InviteFriendToGroup(adapter.activity.getApplicationContext(), ContactsInviteToGroupActivity.getGroupId(adapter.activity), String.valueOf(((UserInfoBean) adapter.getItemAt(index.intValue())).uid));
		            ContactsInviteToGroupActivity.enqueueProtocol(adapter.activity, fg);
				}
			} else if (v.getTag() instanceof String) {
				String tag = (String) v.getTag();
	            if (tag != null) {
	            	ContactsInviteToGroupActivity.sendInviteSmsFrom(adapter.activity, tag);
	            }
			} else {
				// Any other tag, including null, is logged as an error.
				Logger.error(ContactsInviteToGroupActivity.getLogTag(adapter.activity), "逻辑错误");
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
}
