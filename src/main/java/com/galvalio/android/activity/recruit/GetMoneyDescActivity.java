/*
 * Fetches and shows a description text for the job given by the "jobId" extra, which defaults to
 * 0. The request is sent once the service connects. On success the returned dataStr fills
 * moneyDescTv; on failure the server's message is shown as a toast and the screen closes.
 */
package com.galvalio.android.activity.recruit;

import android.os.Bundle;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetMoneyDescCMD;
import com.galvalio.android.utils.CommonUtil;

public class GetMoneyDescActivity extends BaseActivity {

	int jobId;

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog(this);
		sendMsgToService(new GetMoneyDescCMD(getApplicationContext(), jobId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "GetMoneyDescActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money_desc);
		setTitle("奖金说明");
		setTopLeftImageButtonBackAction();
		jobId = getIntent().getIntExtra("jobId", 0);
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds from the service before the base teardown runs, matching the startBindService
		// call in onCreate.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgId,
			BaseCmdPackage extraCmdPackage, boolean isSuccess) {
		super.onReceiveMsgFromService(msgId, extraCmdPackage, isSuccess);
		switch (msgId) {
		case GetMoneyDescCMD.CMD:
			// The dialog is dismissed before the branch, so it closes whether the request succeeds
			// or fails.
			dismissWaitDialog();
			if (isSuccess) {
				GetMoneyDescCMD cmd = (GetMoneyDescCMD) extraCmdPackage;
				TextView tv = (TextView) autoFindView(R.id.moneyDescTv);
				tv.setText(cmd.dataStr);
			} else {
				showShortToast(extraCmdPackage.getServerMsg());
				// The screen has nothing else to show, so it closes after reporting the error.
				finish();
			}
			break;

		default:
			break;
		}
	}

}
