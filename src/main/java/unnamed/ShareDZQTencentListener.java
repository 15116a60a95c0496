/*
 * Tencent callback for the invite/share screen. Cancel and error only log under the activity's
 * tag. A completed share sends an invite log.
 */
package unnamed;

import com.galvalio.android.activity.ShareDZQActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareDZQTencentListener implements IUiListener {
	private ShareDZQActivity activity;

	public ShareDZQTencentListener(ShareDZQActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onCancel() {
		AppLogger.warn(activity.tag, "onCancel()");

	}

	@Override
	public void onComplete(Object arg0) {
		AppLogger.warn(activity.tag, "onComplete()");
		// This invite log passes code 4 and the tag built from `iqqs`, where the Weibo path uses 0
		// and `iwb`.
		activity.sendMessage(new InviteLogRequest(activity.getApplicationContext(), 4,
				"", activity.buildTag("iqqs")));
	}

	@Override
	public void onError(UiError error) {
		AppLogger.error(activity.tag, error.errorMessage);
		
	}

}
