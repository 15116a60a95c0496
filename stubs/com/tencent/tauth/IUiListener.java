// Stand-in for the Tencent QQ SDK: the callback the stand-in Tencent answers through.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
