/*
 * On each touch-down, hides ChatActivity's bottom panel and soft keyboard if either is showing. It
 * returns false so the touched view still handles the event itself, such as scrolling.
 */
package com.galvalio.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HideViewsOnTouchListener implements OnTouchListener {

	final ChatActivity activity;

	HideViewsOnTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (activity.isBottomViewsShowing) {
				activity.hideBottomViews();
			}
			if (activity.isKeyboardShowing) {
				activity.hideKeyboard();
			}
		}
		return false;
	}
}
