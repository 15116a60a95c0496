/*
 * Handles payment results on the looper given at construction. It turns the raw result string into
 * a PayResult and maps its status to one PayCallback method plus a toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayHandler extends Handler {
	
	private final PayManager payManager;
	
	private final Activity activity;

	PayHandler(PayManager payManager, Looper looper, Activity activity) {
		super(looper);
		this.payManager = payManager;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 1 is the value PayRunnable sends, carrying the pay result string as obj.
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);

			payResult.getResult();

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// callback may be null when pay was given none; the toast still shows.
				if(payManager.callback != null){
					payManager.callback.onPaySuccess();
				}
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					if(payManager.callback != null){
						payManager.callback.onPayPending();
					}
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// Any status other than 9000 or 8000, including null, is treated as failure.
					if(payManager.callback != null){
						payManager.callback.onPayFailure();
					}
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;

		}
	}
}
