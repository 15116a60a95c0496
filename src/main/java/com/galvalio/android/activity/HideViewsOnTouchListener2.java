/*
 * Behaves the same as HideViewsOnTouchListener: a touch-down closes any open bottom panel and
 * keyboard. It returns false so the event still reaches the touched view's own handling.
 */
package com.galvalio.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HideViewsOnTouchListener2 implements OnTouchListener {

	final ChatActivity activity;

	HideViewsOnTouchListener2(ChatActivity activity) {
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
