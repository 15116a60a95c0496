/*
 * Keeps ChatActivity.isKeyboardShowing in step with the layout's keyboard callbacks. When the
 * keyboard closes while isNeedShowBottomViews is set, it posts ShowBottomViewsTask to open the
 * bottom panel.
 */
package com.galvalio.android.activity;

import com.galvalio.android.component.MyRelativeLayout.KeyboardListener;

class KeyboardStateListener implements KeyboardListener {

	final ChatActivity chatActivity;

	KeyboardStateListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onKeyboardDown() {
		chatActivity.isKeyboardShowing = false;
		if (chatActivity.isNeedShowBottomViews) {
			// The flag is cleared first so that one keyboard close opens the panel only once.
			chatActivity.isNeedShowBottomViews = false;
			chatActivity.mHandler.post(new ShowBottomViewsTask(this));
		}
	}

	@Override
	public void onKeyboardUp(int height) {
		chatActivity.isKeyboardShowing = true;
	}

}
