/*
 * Runs the blocking PayTask.pay call off the main thread and posts its result string to the
 * PayManager's handler as message what 1.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable{

	private final PayManager payManager;
	
	private final Activity activity;
	
	private final String orderInfo;
	
	PayRunnable(PayManager payManager, Activity activity,String orderInfo){
		this.payManager = payManager;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}
	
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		// That handler runs on the activity's main looper, so result handling happens on the UI
		// thread.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		payManager.handler.sendMessage(msg);
	}
}
