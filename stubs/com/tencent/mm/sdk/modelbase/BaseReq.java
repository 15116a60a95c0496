// Stand-in for the WeChat SDK: a request the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** The kind of request; the answer to it carries the same kind. */
	public abstract int getType();
}
