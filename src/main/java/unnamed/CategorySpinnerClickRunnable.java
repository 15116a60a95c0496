/*
 * Runnable that the category spinner's touch listener posts with a delay; when run, it clicks that
 * listener's spinner to open its list.
 */
package unnamed;

class CategorySpinnerClickRunnable implements Runnable {
	
	final GroupCategorySpinnerTouchListener touchListener;
	
	CategorySpinnerClickRunnable(GroupCategorySpinnerTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	// 触发打开选项列表事件
	public void run() {
		this.touchListener.spinner.performClick();
	}

}
