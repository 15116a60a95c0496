/*
 * Tencent UI callback for a Qzone share, built the same way as the QQ one. Cancel and error are
 * only logged. Completion broadcasts `action_forward`, restricted to this app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QzoneForwardListener implements IUiListener {

	final Activity activity;
	
	public QzoneForwardListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		AppLogger.warn("shareToQzone()", "onCancel()");

	}

	@Override
	public void onComplete(Object result) {
		AppLogger.warn("shareToQzone()", "onComplete()");
		Intent forwardIntent = new Intent ("action_forward");
		forwardIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(forwardIntent);
	}

	@Override
	public void onError(UiError error) {
		// Only the SDK's error message is logged; nothing is shown to the user.
		AppLogger.error("shareToQzone()", error.errorMessage);

	}
}
