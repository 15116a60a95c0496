/*
 * When the connecting progress dialog is cancelled, it posts WeiboAuthCancelRunnable to the login
 * activity's UI thread.
 */
package unnamed;

import android.content.DialogInterface;

class WeiboAuthCancelListener implements DialogInterface.OnCancelListener {
	
	final WeiboLoginAuthListener listener;
	
	WeiboAuthCancelListener(WeiboLoginAuthListener listener){
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.activity.runOnUiThread(new WeiboAuthCancelRunnable(this));
	}
	
}
