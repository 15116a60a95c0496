/*
 * When a multi-choice dialog is confirmed, gathers every checked entry into space-separated ids
 * and names and sends them as the expect_industry update.
 */
package com.galvalio.android.activity.recruit;

import android.content.DialogInterface;

import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.List;

class CreateResumeIndustryConfirmListener implements
		DialogInterface.OnClickListener {
	final CreateResumeActivity activity;
	final List datas;

	CreateResumeIndustryConfirmListener(CreateResumeActivity activity,
			List datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showWaitDialog();
		List<CommKeyValue> ds = datas;
		// Each checked entry adds a leading space, so checked values 3 and 7 build " 3 7", which
		// is trimmed to "3 7". With nothing checked, both strings stay empty.
		String ids = "";
		String names = "";
		for (CommKeyValue value : ds) {
			if (value.isChecked) {
				ids = ids + " " + value.getValue();
				names = names + " " + value.screenName;
			}
		}

		UpdateResumeBaseInfoCMD updateResumeBaseInfoCMD = new UpdateResumeBaseInfoCMD(
				activity.getAppCtx(), "expect_industry", ids.trim());
		updateResumeBaseInfoCMD.screenName = names.trim();

		activity.sendMsgToService(updateResumeBaseInfoCMD);
	}
}
