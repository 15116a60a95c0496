/*
 * IUiListener for a share through the Tencent SDK. Cancel and completion are logged as warnings
 * and errors log their message. On completion an "action_forward" broadcast is sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQShareListener2 implements IUiListener {
	final Activity activity;
	
	public QQShareListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		AppLog.warn("shareToQQ()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		AppLog.warn("shareToQQ()", "onComplete()");
		
		Intent resultIntent=new Intent("action_forward");
		// setPackage limits delivery to receivers in this app's own package.
		resultIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(resultIntent);
	}

	@Override
	public void onError(UiError e) {
		AppLog.error("shareToQQ()", e.errorMessage);
	}
}
