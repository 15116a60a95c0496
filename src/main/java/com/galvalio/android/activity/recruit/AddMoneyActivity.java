/*
 * Lets the user top up an account balance by entering an amount and choosing one of two payment
 * routes, tracked in payType (1 for Alipay, 2 for WeChat Pay). Submitting sends a command to the
 * bound service, and the reply arrives in onReceiveMsgFromService. From there the returned order
 * sign goes to the Alipay wrapper, or the first returned WeChat payment record is copied into req
 * and sent through msgApi. The activity then finishes with a result for its caller: RESULT_OK with
 * the paid amount, -1.0 while the order is pending, RESULT_CANCELED on failure, or a plain
 * RESULT_OK on the WeChat route.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.pay.Alipay;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetServerOrderSignCMD;
import com.galvalio.android.procotol.recruit.HttpGetWXPayInfo;
import com.galvalio.android.utils.CommonUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class AddMoneyActivity extends BaseActivity {

	/**
	 * Created during field initialisation, before onCreate runs, with the activity as context; it
	 * is registered in onCreate and registered again before each payment request is sent.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	private ArrayList<HttpGetWXPayInfo.PayList> list = new ArrayList<HttpGetWXPayInfo.PayList>();
	/**
	 * 1 selects the Alipay row and 2 the WeChat row; the default of 1 also decides which checkbox
	 * setViews ticks first.
	 */
	int payType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddMoneyActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmoney);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		req = new PayReq();
		setTitle("账户充值");
		setTopLeftImageButtonBackAction();
		setViews();
		
		// Binding here and unbinding in onDestroy keeps the service link for the activity's
		// lifetime, so replies to commands sent from the submit button can reach
		// onReceiveMsgFromService.
		startBindService();
	}

	private void setViews() {
		final EditText etMoney = (EditText) this.autoFindView(R.id.et_money);
		final CheckBox cbZFB = (CheckBox) this.autoFindView(R.id.cb_zfb_pay);
		final CheckBox cbWX = (CheckBox) this.autoFindView(R.id.cb_wx_pay);

		// The two checkboxes are kept mutually exclusive only by these branches and the row
		// listeners below; any other payType value leaves both as the layout set them.
		if (payType == 1) {
			cbZFB.setChecked(true);
			cbWX.setChecked(false);
		} else if (payType == 2) {
			cbZFB.setChecked(false);
			cbWX.setChecked(true);
		}

		View rlZFB = findViewById(R.id.rl_zfb);
		View rlWX = findViewById(R.id.rl_wx);

		rlZFB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
				cbZFB.setChecked(true);
				cbWX.setChecked(false);
			}
		});
		rlWX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 2;
				cbZFB.setChecked(false);
				cbWX.setChecked(true);
			}
		});
		findViewById(R.id.btn_commit_money).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String money = etMoney.getText().toString();

						// Checks run in this order: empty text, then a parse failure caught below,
						// then an amount under 1. For example, "0.5" parses but is rejected, and
						// "abc" throws and is caught.
						if (!CommonUtil.isEmpty(money)) {
							try {
								double add = Double.valueOf(money);
								if (add >= 1) {
									if (payType == 1) {
										// The wait dialog is closed in onReceiveMsgFromService
										// when the matching reply arrives.
										showWaitDialog();
										sendMsgToService(new GetServerOrderSignCMD(
												getAppCtx(), add));
									} else if (payType == 2) {
										showWaitDialog();
										sendMsgToService(new HttpGetWXPayInfo(AddMoneyActivity.this, add,
												false));
									}

								} else {
									showShortToast("至少充值1元");
								}
							} catch (Exception e) {
								showShortToast("请填写正确的金额");
								etMoney.requestFocus();
							}
						} else {
							showShortToast("请填写充值金额");
							etMoney.requestFocus();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		
		super.onDestroy();
	}
	
	@Override
	protected void onReceiveMsgFromService(int msgId, BaseCmdPackage cmdPackage,
			boolean isSuccess) {
		super.onReceiveMsgFromService(msgId, cmdPackage, isSuccess);
		switch(msgId) 
		{
		case GetServerOrderSignCMD.CMD:
		{
			dismissWaitDialog();
			if(isSuccess)
			{
				final GetServerOrderSignCMD cmd=(GetServerOrderSignCMD)cmdPackage;
				
				Alipay alipay=new Alipay(this);
				// On success cmd.money goes back as the "data" extra; a pending order sends -1.0
				// instead, a value no accepted amount can take because every amount sent is at
				// least 1.
				alipay.goPay(this, cmd.sign, new Alipay.AlipayListener() {
					
					@Override
					public void onSucc() {
						setResult(RESULT_OK,new Intent().putExtra("data", cmd.money));
						finish();
					}
					
					@Override
					public void orderWaiting() {
						setResult(RESULT_OK,new Intent().putExtra("data", -1.0));
						finish();
					}
					
					@Override
					public void onFail() {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
			} else {
				showShortToast(cmdPackage.getServerMsg());
			}
				
		}
		break;
		case HttpGetWXPayInfo.CMD:
		{
			dismissWaitDialog();
			
			// Only the first payment record is used; an empty list means no order was built.
			list = ((HttpGetWXPayInfo) cmdPackage).payLists;
			if(list.size()>0){
				genPayReq();
			}else{
				showShortToast("支付订单生成失败");
			}
		}
		}
	}
	
	private void genPayReq() {

		req.appId = list.get(0).appid;
		req.partnerId = list.get(0).partnerid;
		req.prepayId = list.get(0).prepayid;
		req.packageValue = list.get(0).packages;
		req.nonceStr = list.get(0).noncestr;
		req.timeStamp = list.get(0).timestamp;
		req.sign = list.get(0).sign;
		
		// The record id is kept in a static field outside this activity.
		DZQConstant.WX_PAY_ID = list.get(0).id;
		
		sendPayReq();
	}
	
	private void sendPayReq() {
		if (msgApi.isWXAppInstalled()) {
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
			
			// The activity finishes with RESULT_OK five seconds after the request is sent, without
			// waiting for a payment outcome; if WeChat is not installed it stays open and only
			// shows a toast.
			new Handler().postDelayed(new Runnable(){
				 
				@Override
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
				}, 5000);
		} else {
			Toast.makeText(this, "请先安装最新版微信", Toast.LENGTH_SHORT).show();
		}
	}
}
