/*
 * Runs an HTTP GET or POST on a shared thread pool through HttpUtil. It adds the user's uid and
 * lid and the android source to every request, then reports the body or a failure to an
 * ObserverCallBack along with the caller's request code. When asked, and when the context is a
 * BaseActivity, a wait dialog is shown before the request. That dialog is dismissed on the UI
 * thread before the callback runs.
 */
package com.galvalio.android.http;

import android.content.Context;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * 不经过 IM 服务的异步 http 请求（招聘接口），结果交给 ObserverCallBack
 */
public class AsynHttpRequest {

	/**
	 * One cached pool is shared by all requests; its threads are created on demand and reused.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * @param context
	 *            界面或应用上下文
	 * @param callBack
	 *            结果回调
	 * @param params
	 *            post 的参数，get 请求时为 null
	 * @param url
	 *            请求地址，get 请求的参数已经拼在后面
	 * @param requestCode
	 *            原样交回回调的请求码
	 * @param isGet
	 *            true 为 get 请求，false 为 post
	 * @param showDialog
	 *            context 是 BaseActivity 时，请求期间显示等待框
	 */
	public static void RequestHttp(Context context, final ObserverCallBack callBack,
			Map<String, String> params, String url, final int requestCode,
			boolean isGet, boolean showDialog) {
		final BaseActivity activity = (showDialog && context instanceof BaseActivity) ? (BaseActivity) context
				: null;
		if (activity != null) {
			activity.showWaitDialog();
		}
		HttpUtil.HttpStringListener listener = new HttpUtil.HttpStringListener() {

			@Override
			public void onDownloadFinish(String httpStr) {
				dismissDialog(activity);
				callBack.back(httpStr, requestCode, null);
			}

			@Override
			public void onDownloadFail() {
				dismissDialog(activity);
				callBack.back(null, requestCode, BaseCmdPackage.MSG);
			}
		};
		// HttpUtil and the preferences receive the application context; the activity is captured
		// only for the dialog.
		Context appContext = context.getApplicationContext();
		if (isGet) {
			// The url must already contain a query string, because parameters are appended with
			// "&": "a?x=1" becomes "a?x=1&uid=5&lid=…".
			String getUrl = url + "&uid=" + DZQPrefrence.getMyUid(appContext)
					+ "&lid=" + DZQPrefrence.getMyLid(appContext)
					+ "&source=android&__dm=" + DZQConstant.DEV_MODEL;
			// Every space is removed from the final URL, including any inside parameter values.
			HttpUtil.getForString(appContext, executor, getUrl.replace(" ", ""), 1, 1000,
					listener);
		} else {
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			// Null params are allowed and give a body holding only uid, lid and source.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			pairs.add(new BasicNameValuePair("uid", String.valueOf(DZQPrefrence.getMyUid(appContext))));
			pairs.add(new BasicNameValuePair("lid", DZQPrefrence.getMyLid(appContext)));
			pairs.add(new BasicNameValuePair("source", "android"));
			HttpUtil.postForString(appContext, executor, url, pairs, 1, 1000, listener);
		}
	}

	/**
	 * Callbacks arrive off the UI thread, so dismissal is posted to it.
	 */
	private static void dismissDialog(final BaseActivity activity) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.dismissWaitDialog();
				}
			});
		}
	}
}
