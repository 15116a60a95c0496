package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Logs the QZone share result: cancel and completion as warnings, errors with their message.
 */
class QzoneShareListener implements IUiListener {
	final ShareHelper helper;

	QzoneShareListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		LogUtil.warn("shareToQzone()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		LogUtil.warn("shareToQzone()", "onComplete()");
	}

	@Override
	public void onError(UiError error) {
		LogUtil.error("shareToQzone()", error.errorMessage);
	}
}
