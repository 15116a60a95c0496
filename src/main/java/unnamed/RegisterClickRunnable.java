/*
 * Opens the industry spinner by clicking it in code; RegisterTouchListener posts this 150 ms after
 * the finger lifts.
 */
package unnamed;

import com.galvalio.android.activity.RegisterActivity;

class RegisterClickRunnable implements Runnable {
	
	final RegisterTouchListener owner;
	
	RegisterClickRunnable(RegisterTouchListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		RegisterActivity.getIndustrySpinner(owner.activity).performClick();
	}
}
