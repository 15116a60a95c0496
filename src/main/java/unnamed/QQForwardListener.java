/*
 * Tencent UI callback for a QQ share. Cancel and error only log. Completion sends an
 * `action_forward` broadcast so receivers in this app can react to the finished share.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQForwardListener implements IUiListener {

	final Activity activity;
	
	public QQForwardListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		AppLogger.warn("shareToQQ()", "onCancel()");

	}

	@Override
	public void onComplete(Object result) {
		AppLogger.warn("shareToQQ()", "onComplete()");
		Intent forwardIntent = new Intent ("action_forward");
		// `setPackage` limits delivery of the broadcast to components in this app's own package.
		forwardIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(forwardIntent);
	}

	@Override
	public void onError(UiError error) {
		AppLogger.error("shareToQQ()", error.errorMessage);
	}

}
