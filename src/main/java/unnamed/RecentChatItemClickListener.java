/*
 * Opens the chat screen for a tapped recent-chat row and, if the row showed an unread badge,
 * clears that unread state everywhere. The count is reset in storage and in the in-memory user.
 * The list is refreshed, the tab's total unread badge is recomputed, other tabs are notified by a
 * package-local broadcast, and the launcher badge is updated.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.bean.UserInfoBean;

class RecentChatItemClickListener implements AdapterView.OnItemClickListener {

	final MessageTabFragment tab;

	RecentChatItemClickListener(MessageTabFragment mt) {
		tab = mt;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The uid tag is set on the row by RecentChatAdapter.getView.
		long uid = (Long) view.getTag();
		Intent intent = new Intent(tab.getActivity(), ChatActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("isFromRecentChat", true);
		tab.startActivity(intent);

		// update unread msg
		TextView unreadView = (TextView) view.findViewById(R.id.tv_user_unread);
		// The badge's visibility decides whether any work is needed: the adapter shows it only
		// when the unread count is above zero.
		if (unreadView.getVisibility() == View.VISIBLE) {
			unreadView.setVisibility(View.GONE);
			// reset unread count to zero
			ContentValues values = new ContentValues();
			values.put("unread_chat_count", 0);
			// Clearing the stored count first means the recount below already leaves this chat
			// out.
			UserInfoBean.updateUserInfo(tab.getActivity(), values, uid);

			UserInfoBean chatUser = (UserInfoBean) tab.recentChatUsers.get(position);
			// The in-memory copy is reset as well, so the redrawn row hides its badge.
			chatUser.unReadChatCount = 0;

			tab.adapter.notifyDataSetChanged();

			// set notify msg count
			int unreadMsgCount = UserInfoBean.getAllUnReadChatMsgCount(tab.getActivity());
			// For example, if this chat had 3 unread and another had 2, the badge now shows 2. At
			// 0 it is hidden.
			if (unreadMsgCount > 0) {
				tab.newChatMsgView.setText(String.valueOf(unreadMsgCount));
				tab.newChatMsgView.setVisibility(View.VISIBLE);
			} else {
				tab.newChatMsgView.setVisibility(View.GONE);
			}
			// notify other tabs
			Intent i = new Intent("action_notify_new_msg");
			i.setPackage(tab.getActivity().getPackageName());
			tab.getActivity().sendBroadcast(i);
			NotificationHelper.updateBadge(tab.getActivity().getApplicationContext());
		}
	}
}
