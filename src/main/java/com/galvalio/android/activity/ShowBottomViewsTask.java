/*
 * Opens ChatActivity's bottom panel at currentIndex, reading the index when the task runs rather
 * than when KeyboardStateListener posted it.
 */
package com.galvalio.android.activity;

class ShowBottomViewsTask implements Runnable {

	final KeyboardStateListener keyboardListener;

	ShowBottomViewsTask(KeyboardStateListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	@Override
	public void run() {
		keyboardListener.chatActivity.showBottom(keyboardListener.chatActivity.currentIndex);
	}
}
