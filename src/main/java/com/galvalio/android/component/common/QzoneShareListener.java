/*
 * Receives the result of a share request through the tauth library's IUiListener and only logs it:
 * cancel and completion as warnings, errors with their message.
 */
package com.galvalio.android.component.common;

import com.galvalio.android.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
	final ShareToOtherApps helper;

	QzoneShareListener(ShareToOtherApps helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		LogUtil.w("shareToQzone()", "onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		LogUtil.w("shareToQzone()", "onComplete()");
	}

	@Override
	public void onError(UiError error) {
		LogUtil.e("shareToQzone()", error.errorMessage);
	}
}
