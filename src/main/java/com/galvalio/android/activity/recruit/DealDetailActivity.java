/*
 * Shows the detail of one deal, identified by the "dealId" extra (0 if the extra is missing). Once
 * the service connects, a detail request is sent. A successful reply fills the detail text and,
 * when the deal links to a job, a line that opens PositionDetailActivity with that job id as
 * "pid". A failed reply shows the server's message.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetDealDetailCMD;
import com.galvalio.android.utils.CommonUtil;

public class DealDetailActivity extends BaseActivity {

	int dealId;

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog();
		// dealId is set in onCreate before startBindService, so the request carries the id from
		// the intent.
		sendMsgToService(new GetDealDetailCMD(getAppCtx(), dealId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "DealDetailActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_detail);
		dealId = getIntent().getIntExtra("dealId", 0);
		setTopLeftImageButtonBackAction();
		setTitle("交易详情");
		
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgId,
			BaseCmdPackage extraCmdPackage, boolean isSuccess) {
		super.onReceiveMsgFromService(msgId, extraCmdPackage, isSuccess);
		switch (msgId) {
		case GetDealDetailCMD.CMD:
			if (isSuccess) {
				dismissWaitDialog();
				// Declared final so the click listener below can capture it and read the job id
				// when clicked.
				final GetDealDetailCMD cmd = (GetDealDetailCMD) extraCmdPackage;
				TextView tv = (TextView) autoFindView(R.id.dealDetailTv);

				tv.setText(cmd.dealDetailJsonModel.data.getAllDetail());

				TextView jobTv = (TextView) autoFindView(R.id.jobTv);

				// A job id of zero or less means the deal has no linked position, so the job line
				// is hidden.
				if (cmd.dealDetailJsonModel.data.detail.jobId > 0) {
					jobTv.setText("职位信息："
							+ cmd.dealDetailJsonModel.data.detail.name);

					jobTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(),
									PositionDetailActivity.class).putExtra(
									"pid", cmd.dealDetailJsonModel.data.detail.jobId));
						}
					});

				} else {
					jobTv.setVisibility(View.GONE);
				}

			} else {
				dismissWaitDialog();
				showShortToast(extraCmdPackage.getServerMsg());
			}
			break;
		default:
			break;
		}
	}
}
