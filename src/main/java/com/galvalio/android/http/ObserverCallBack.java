package com.galvalio.android.http;

/**
 * AsynHttpRequest 的结果回调，在网络线程上调用
 */
public interface ObserverCallBack {

	/**
	 * @param result
	 *            服务器返回的内容，失败时为 null
	 * @param requestCode
	 *            发起请求时传入的请求码
	 * @param msg
	 *            失败时的提示
	 */
	void back(String result, int requestCode, String msg);
}
