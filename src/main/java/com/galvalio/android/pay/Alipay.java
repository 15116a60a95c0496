/*
 * Runs Alipay SDK calls on background threads and brings their outcomes back to the main thread
 * through one Handler. goPay stores the listener and starts a thread that calls PayTask.pay, then
 * posts the raw result string under the pay flag. check posts the account-exists boolean under the
 * check flag the same way. The Handler, built in the constructor on the activity's main looper,
 * parses pay results with PayResult, notifies the listener and shows a toast.
 */
package com.galvalio.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 商户APP内集成支付宝时，必须使用此类实现与服务端的交互。
 */
public final class Alipay {
	
	/**
	 * 支付成功、支付失败、支付结果确认中回调
	 */
	public interface AlipayListener {
		/**
		 * 支付成功
		 */
		void onSucc();
		
		/**
		 * 支付失败
		 */
		void onFail();
		
		/**
		 *支付结果确认中
		 */
		void orderWaiting();
	}
	/**
	 * Each goPay call overwrites this, so whichever payment finishes reports to the most recently
	 * passed listener; it may be null, and the handler checks for that.
	 */
	AlipayListener mAlipayListener;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * 用于支付结果回调
	 */
	Handler mHandler;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public Alipay(final Activity activity) {
		// Bound to the main looper so that listener callbacks and toasts run on the UI thread even
		// though messages are sent from worker threads.
		mHandler = new Handler(activity.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						if(mAlipayListener != null) mAlipayListener.onSucc();
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					} else if(TextUtils.equals(resultStatus, "8000")) {
						if(mAlipayListener != null) mAlipayListener.orderWaiting();
						Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
						.show();
					} else {
						if(mAlipayListener != null) mAlipayListener.onFail();
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
					break;
				}
				// msg.obj is the Boolean from check, so the toast shows "true" or "false".
				case SDK_CHECK_FLAG: {
					Toast.makeText(activity, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			};
		};
	}

	/**
	 * 检测支付宝账户是否存在
	 * 
	 * @param activity
	 */
	public void check(final Activity activity) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * 客户端调用安全支付的方法
	 * 
	 * @param activity
	 *            上下文
	 * @param serverSign
	 *            从服务端获取的加签的订单信息
	 * @param listener
	 *            回调
	 */
	public void goPay(final Activity activity, final String serverSign,AlipayListener listener) {
		this.mAlipayListener = listener;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(serverSign);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the SDK returns, so it runs off the main thread and the result
		// comes back only through mHandler.
		payThread.start();
	}


}
