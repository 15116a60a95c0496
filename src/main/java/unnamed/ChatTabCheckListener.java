/*
 * Switches the message tab between its two modes when a radio button is checked. Private-message
 * mode sets msgType to 1, reloads recent chats into the list and hides the red dot. Notification
 * mode sets msgType to 2 and calls generateTaskId.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;

class ChatTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MessageTabFragment tab;

	final View redDot;

	ChatTabCheckListener(MessageTabFragment mt, View view) {
		tab = mt;
		redDot = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		switch (checkId) {
			case R.id.rb_private_msg:
				// Other listeners, such as ClearChatDialogListener, act only while msgType is 1.
				tab.msgType = 1;
				tab.recentChatUsers.clear();
				tab.recentChatUsers.addAll(UserInfoBean.getRecentChatUsers(tab.getActivity()));
				// The adapter and both item listeners are set again on every switch, which
				// suggests the notification mode may replace them on the same list view.
				tab.recentChatList.setAdapter(tab.adapter);
				tab.recentChatList.setOnItemClickListener(tab.itemClickListener);
				tab.recentChatList.setOnItemLongClickListener(tab.itemLongClickListener);
				// This call also refreshes the adapter's cached row count from the refilled list.
				tab.adapter.notifyDataSetChanged();
				redDot.setVisibility(View.GONE);
				break;

			case R.id.rb_notification:
				tab.msgType = 2;
				tab.generateTaskId();
				redDot.setVisibility(View.VISIBLE);
				break;
		}
	}
}
