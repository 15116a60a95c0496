package unnamed;

/**
 * Runnable that the privacy spinner's touch listener posts with a delay; when run, it clicks that
 * listener's spinner to open its list.
 */
class PrivacySpinnerClickRunnable implements Runnable {
	
	final GroupPrivacySpinnerTouchListener touchListener;
	
	PrivacySpinnerClickRunnable(GroupPrivacySpinnerTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	// 触发打开选项列表事件
	public void run() {
		this.touchListener.spinner.performClick();
	}

}
