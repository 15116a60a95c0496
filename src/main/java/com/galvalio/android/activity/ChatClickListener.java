/*
 * Routes clicks from the chat screen's input bar to ChatActivity: the face and more buttons toggle
 * one shared bottom panel, the photo buttons start capture or picking, and send forwards the typed
 * text. Both toggle buttons read and write the activity's currentIndex and isBottomViewsShowing,
 * so they act on the same panel state.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;

class ChatClickListener implements OnClickListener {

	final ChatActivity activity;

	ChatClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Index 0 is the face panel: if panel 1 is open, a tap switches to 0; if 0 is already
		// open, the tap hides the panel.
		case R.id.btn_face:
			if (activity.isBottomViewsShowing) {
				if (activity.currentIndex == 1) {
					activity.currentIndex = 0;
					activity.showBottomViews(activity.currentIndex);
				} else {
					activity.hideBottomViews();
				}
			} else {
				activity.currentIndex = 0;
				activity.showBottomViews(activity.currentIndex);
			}

			break;

		case R.id.btn_more:

			if (activity.isBottomViewsShowing) {
				if (activity.currentIndex == 0) {
					activity.currentIndex = 1;
					activity.showBottomViews(activity.currentIndex);
				} else {
					activity.hideBottomViews();
				}
			} else {
				activity.currentIndex = 1;
				activity.showBottomViews(activity.currentIndex);
			}
			break;
		case R.id.takePhoto:
			activity.takePhoto();
			break;

		case R.id.pickPhoto:
			activity.pickPhoto();
			break;

		case R.id.btn_send:
			// Empty input gets a short toast asking for a message instead of being sent.
			if (CommonUtil.isEmpty(activity.mCurrentInput)) {
				Toast.makeText(activity.getApplicationContext(), "请输入聊天消息.", Toast.LENGTH_SHORT).show();
			} else {
				activity.sendChatMsg(0, activity.mCurrentInput, false, null);
			}
			break;
		default:
			break;
		}
	}
}
