// Stand-in for the WeChat SDK: the answer that IWXAPI.handleIntent hands to the app's handler.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only three of the WeChat SDK's error codes are defined here; the SDK has more, such as
	 * ERR_SENT_FAILED and ERR_AUTH_DENIED.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();
}
