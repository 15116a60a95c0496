/*
 * Shows the user's wallet balance and lets them either withdraw cash to an Alipay account or top
 * up through AddMoneyActivity. onCreate starts binding to a service, and once it connects a
 * balance query is sent; its reply stores the balance and wires the withdraw and top-up buttons.
 * The withdraw dialog checks its input against the stored balance before sending the account
 * command, whose reply shows a confirmation dialog. A successful top-up result sends the balance
 * query again so the stored value and the label stay current.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetMoneyRatioAndMyMoneyCMD;
import com.galvalio.android.procotol.recruit.SendAlipayAccountCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

public class MyWalletActivity extends BaseActivity {
	public static final int REQUEST_CODE_ADD_MONEY = 1;
	/**
	 * Set only from a successful balance reply and 0 until then; the withdraw button gets its
	 * listener only in that same reply, so the dialog compares against a fetched value.
	 */
	double myMoney;//我的钱
	Handler mHandler;

	//显示编辑框
	final void showEditTextDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final EditText editUserName = new EditText(this);
		editUserName.setHint("支付宝账号");
		editUserName.setInputType(InputType.TYPE_CLASS_TEXT);
		final EditText editRealName = new EditText(this);
		editRealName.setHint("真实姓名");
		editRealName.setInputType(InputType.TYPE_CLASS_TEXT);
		final EditText editAmount = new EditText(this);
		editAmount.setHint("提取金额");
		editAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editUserName);
		layout.addView(editRealName);
		layout.addView(editAmount);

		builder.setView(layout);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(getActivity());
				String username = editUserName.getText().toString();
				String realName = editRealName.getText().toString();
				String amountStr = editAmount.getText().toString();
				if (CommonUtil.isEmpty(username)) {
					showShortToast("请填写支付宝账号");
				} else if (CommonUtil.isEmpty(realName)) {
					showShortToast("请填写真实姓名");
				}else {
					int amount;
					try{
						amount=Integer.parseInt(amountStr);
						// The int amount is compared with the double balance: with a balance of
						// 12.5, entering 13 is rejected and 12 is sent.
						if(amount>myMoney){
							showShortToast("提取金额超过你的余额");
							return;
						}
					}catch(Exception e){
						showShortToast("请输入正确的金额");
						return;
					}
					
					// Dismissed in the SendAlipayAccountCMD branch of onReceiveMsgFromService when
					// the reply arrives.
					showWaitDialog();
					// 去发送支付宝账号,真实姓名,提现金额
					sendMsgToService(new SendAlipayAccountCMD(getAppCtx(), realName,username,amount));
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(editUserName.getContext(), editUserName);
			}
		});
		builder.show();
		// Gives the dialog 300 ms to appear, then focuses the account field and opens the keyboard
		// on it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editUserName.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), editUserName);
			}
		}, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the top-up request code is handled; results for other request codes are ignored.
		switch(requestCode){
		case REQUEST_CODE_ADD_MONEY:
			if(resultCode==Activity.RESULT_OK){
				//充值成功
				showWaitDialog();
				// Fetches the balance again so myMoney and the label reflect the top-up.
				sendMsgToService(new GetMoneyRatioAndMyMoneyCMD(getAppCtx()));
			}else{
				//取消了充值
				showShortToast("取消充值");
			}
			break;
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// The first balance query is sent here, after the binding started in onCreate reports a
		// connection, rather than in onCreate itself.
		showWaitDialog();
		sendMsgToService(new GetMoneyRatioAndMyMoneyCMD(getAppCtx()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "MyWalletActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		mHandler = new Handler();
		setTitle("我的钱包");
		setTopLeftImageButtonBackAction();
		findViewById(R.id.btnCheckTheDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示详情
				startActivity(new Intent(getActivity(), BillDetailListActivity.class));
			}
		});
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Releases the binding started in onCreate.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int bizType, BaseCmdPackage bcp, boolean success) {
		super.onReceiveMsgFromService(bizType, bcp, success);
		switch (bizType) {
		case GetMoneyRatioAndMyMoneyCMD.CMD:
			dismissWaitDialog();
			if (success) {
				final GetMoneyRatioAndMyMoneyCMD cmd = (GetMoneyRatioAndMyMoneyCMD) bcp;
				TextView tvMyMoney = (TextView) autoFindView(R.id.tvMyMoney);
				Button btnExtractCash = (Button) autoFindView(R.id.btnExtractCash);
				Button btnAddMoney = (Button) autoFindView(R.id.btnAddMoney);
				// Listeners are set again on every successful reply; setOnClickListener replaces
				// the previous one, so repeated refreshes do not stack handlers.
				myMoney = cmd.myMoney;
				tvMyMoney.setText("余额：" + String.valueOf(myMoney) + "元");

				btnExtractCash.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEditTextDialog("提取现金");
					}
				});
				btnAddMoney.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(getActivity(), AddMoneyActivity.class), REQUEST_CODE_ADD_MONEY);
					}
				});
			} else {
				// Without a balance the screen has nothing to show, so the server message is
				// toasted and the activity closes.
				showShortToast(bcp.getServerMsg());
				finish();
			}
			break;
		case SendAlipayAccountCMD.CMD:
			dismissWaitDialog();
			if (success) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("你的提现申请已提交，我们将于3个工作日内完成你的申请，感谢你的支持。");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.show();
			} else {
				// A failed withdrawal keeps the wallet open so the user can retry from the dialog.
				showShortToast(bcp.getServerMsg());
			}
			break;
		}
	}
}
