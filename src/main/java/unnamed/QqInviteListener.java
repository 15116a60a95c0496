/*
 * Receives the result of a QQ invite from the Tencent SDK. Cancel and error are only logged under
 * the activity's tag. Completion is logged and also sends an InviteLogRequest through the activity
 * with fixed arguments.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * listener for qq invitation task.
 *
 */
public class QqInviteListener implements IUiListener {

	final AddFriendFromOutsideActivity activity;
	
	public QqInviteListener(AddFriendFromOutsideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		LogUtil.warn(activity.tag, "onCancel()");
	}

	@Override
	public void onComplete(Object obj) {
		LogUtil.warn(activity.tag, "onComplete()");
		activity.sendMessage(new InviteLogRequest(activity.getApplicationContext(),
				5, "", activity.buildTag("iqqf")));
	}

	@Override
	public void onError(UiError errInfo) {
		LogUtil.error(activity.tag, errInfo.errorMessage);
	}
}
