package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Same logging as the QZone listener, tagged shareToQQ() for QQ friend shares.
 */
class QqShareListener implements IUiListener {
	final ShareHelper helper;

	QqShareListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		LogUtil.warn("shareToQQ()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		LogUtil.warn("shareToQQ()", "onComplete()");
	}

	@Override
	public void onError(UiError error) {
		LogUtil.error("shareToQQ()", error.errorMessage);
	}
}
