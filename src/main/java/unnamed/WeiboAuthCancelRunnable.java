/*
 * Runs on the UI thread after the progress dialog is cancelled: it shows a short toast and
 * finishes the Weibo login activity.
 */
package unnamed;

import android.widget.Toast;

class WeiboAuthCancelRunnable implements Runnable {
	
	final WeiboAuthCancelListener cancelListener;
	
	WeiboAuthCancelRunnable(WeiboAuthCancelListener listener){
		this.cancelListener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(cancelListener.listener.activity.getApplicationContext(), "取消操作", Toast.LENGTH_SHORT).show();
		cancelListener.listener.activity.finish();
	}
	
}
