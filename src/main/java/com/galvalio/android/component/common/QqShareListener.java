/*
 * Receives the Tencent SDK's callbacks for a QQ share and only logs them, changing no state.
 */
package com.galvalio.android.component.common;

import com.galvalio.android.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Same logging as the QZone listener, tagged shareToQQ() for QQ friend shares.
 */
class QqShareListener implements IUiListener {
	final ShareToOtherApps helper;

	QqShareListener(ShareToOtherApps helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		LogUtil.w("shareToQQ()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		// The response payload is not inspected; only the fact of completion is logged.
		LogUtil.w("shareToQQ()", "onComplete()");
	}

	@Override
	public void onError(UiError error) {
		// Only the message text is logged.
		LogUtil.e("shareToQQ()", error.errorMessage);
	}
}
