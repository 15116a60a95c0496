/*
 * IUiListener for a Qzone share, with the same behaviour as QQShareListener2 but with its own log
 * tag. Cancel and completion are logged as warnings, errors log their message, and completion also
 * broadcasts "action_forward".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QzoneShareListener2 implements IUiListener {
	final Activity activity;
	
	public QzoneShareListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		AppLog.warn("shareToQzone()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		AppLog.warn("shareToQzone()", "onComplete()");
		
		Intent resultIntent=new Intent("action_forward");
		// The broadcast is restricted to this app's package.
		resultIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(resultIntent);
	}

	@Override
	public void onError(UiError e) {
		AppLog.error("shareToQzone()", e.errorMessage);
	}
}
