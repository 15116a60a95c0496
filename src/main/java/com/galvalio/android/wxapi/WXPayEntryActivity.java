/*
 * Shows the outcome of a WeChat payment with a countdown before closing. onResp turns a pay
 * response into message 11 with the SDK error code in arg1. On success the handler waits 500 ms
 * and asks the server through HttpWXPayResultQuery, and the server's answer becomes an ERR_OK or
 * -1 message. Each result message sets the text prefix and starts the countdown runnable, which
 * closes the screen. Back is disabled, so only the countdown ends the activity.
 */
package com.galvalio.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpWXPayResultQuery;
import com.galvalio.android.utils.CommonUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI api;
	TextView result_txt;
	/**
	 * Countdown state shared by the runnable. Starting at 5, it displays 5 through 0, one per
	 * second, and the seventh run finishes the activity.
	 */
	int time = 5;
	String str = "";

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	TAG=WXPayEntryActivity.class.getSimpleName()+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_entry);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.handleIntent(getIntent(), this);
		result_txt = (TextView) findViewById(R.id.result_txt);
		startBindService();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the activity is reused, and handleIntent
		// re-dispatches the new result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 支付结果
			case BaseResp.ErrCode.ERR_OK:
				str = "支付成功\n";
				mhandler.postDelayed(runnable, 0);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				str = "支付已取消\n";
				mhandler.postDelayed(runnable, 0);
				break;
			case -1:
				str = "支付失败\n";
				mhandler.postDelayed(runnable, 0);
				break;

			// 微信返回
			case 11:
				// Even a WeChat ERR_OK is only provisional; the success text waits for the server
				// query result.
				if (msg.arg1 == BaseResp.ErrCode.ERR_OK) {
					showWaitDialog();
					// 向服务器查询支付结果
					mhandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							sendMsgToService(new HttpWXPayResultQuery(WXPayEntryActivity.this,DZQConstant.WX_PAY_ID, false));
						}
					}, 500);
				} else {
					// A cancel keeps ERR_USER_CANCEL, and every other code collapses to -1, so
					// only the three result cases above are reached.
					mhandler.sendEmptyMessage(msg.arg1 == BaseResp.ErrCode.ERR_USER_CANCEL ? msg.arg1 : -1);
				}
				break;
			default:
				break;
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time >= 0) {
				result_txt.setText(str + time + "s 后自动返回");
				time--;
				mhandler.postDelayed(runnable, 1000);
			} else {
				finish();
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Pairs with startBindService in onCreate.
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage bcp,
			boolean isOK) {
		super.onReceiveMsgFromService(cmdId, bcp, isOK);
		switch (cmdId) {
		case HttpWXPayResultQuery.CMD:
			// 微信支付结果查询
			dismissWaitDialog();
			HttpWXPayResultQuery httpWXPayResultQuery = (HttpWXPayResultQuery) bcp;
			// The server's boolean alone decides success or failure here.
			if (httpWXPayResultQuery.aBoolean) {
				mhandler.sendEmptyMessage(BaseResp.ErrCode.ERR_OK);
			} else {
				mhandler.sendEmptyMessage(-1);
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// 不允许点击返回退出
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			Message msg = mhandler.obtainMessage();
			msg.what = 11;
			msg.arg1 = resp.errCode;
			msg.sendToTarget();

		}
	}

}
