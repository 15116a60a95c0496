package com.galvalio.android.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The weak reference means pending delayed messages do not keep the fragment alive.
 */
class AutoScrollHandler extends Handler {
	private WeakReference<Tab0DTFragment> weakFragment;

	public AutoScrollHandler(Tab0DTFragment fragment) {
		weakFragment = new WeakReference<Tab0DTFragment>(fragment);
	}

	// Advances the ad pager to the page in msg.what, wrapping to the first page, and reschedules itself every 5 seconds
	@Override
	public void handleMessage(Message msg) {
		// If the fragment is gone or hidden, nothing is rescheduled and scrolling stops.
		if (weakFragment.get() != null
				&& weakFragment.get().isViewCreatedAndShowing) {
			if (msg.what < weakFragment.get().adSize)
				weakFragment.get().viewPager.setCurrentItem(msg.what, true);
			else {
				weakFragment.get().viewPager.setCurrentItem(0, true);
				msg.what = 0;
			}
			// With adSize 3 and what 3, the pager shows page 0 and the next message targets page
			// 1.
			msg.what += 1;

			sendEmptyMessageDelayed(msg.what, 5000L);
		}
	}
}
