/*
 * Starts each payment on a new background thread and routes its result back to the activity's main
 * looper through PayHandler. Each pay call replaces the stored callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public final class PayManager {

	PayCallback callback;
	
	Handler handler;

	public PayManager(Activity activity){
		handler = new PayHandler(this, activity.getMainLooper(), activity);
	}
	
	public void pay(final Activity activity, final String orderStr, PayCallback callback){
		this.callback = callback;
		Runnable payRunnable = new PayRunnable(this,activity,orderStr);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
