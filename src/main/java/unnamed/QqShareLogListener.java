/*
 * Receives the result of a QQ share from the Tencent SDK and only logs it under the activity's
 * tag: cancel and completion as warnings, errors with the SDK's message. Unlike QqInviteListener,
 * it sends no request.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * listener that logs the result of a qq share action.
 *
 */
public class QqShareLogListener implements IUiListener {
	
	final AddFriendFromOutsideActivity activity;
	
	public QqShareLogListener(AddFriendFromOutsideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		LogUtil.warn(activity.tag, "onCancel()");
	}

	@Override
	public void onComplete(Object arg0) {
		LogUtil.warn(activity.tag, "onComplete()");
	}

	@Override
	public void onError(UiError arg0) {
		LogUtil.error(activity.tag, arg0.errorMessage);
	}

}
