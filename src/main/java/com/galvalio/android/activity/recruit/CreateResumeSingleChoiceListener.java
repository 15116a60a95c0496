/*
 * Handles a pick in a single-choice list dialog by sending the chosen entry's value, under the
 * field name httpKey, as an UpdateResumeBaseInfoCMD while the wait dialog shows.
 */
package com.galvalio.android.activity.recruit;

import android.content.DialogInterface;

import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.List;

class CreateResumeSingleChoiceListener implements
		DialogInterface.OnClickListener {
	final CreateResumeActivity activity;
	final List datas;
	final String httpKey;

	CreateResumeSingleChoiceListener(CreateResumeActivity activity,
			List datas, String httpKey) {
		this.activity = activity;
		this.datas = datas;
		this.httpKey = httpKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index which is used directly on datas, so the list must follow the dialog's item
		// order. String.valueOf turns the value into text whatever its type.
		String value = String
				.valueOf(((CommKeyValue) datas.get(which)).getValue());
		activity.showWaitDialog();
		UpdateResumeBaseInfoCMD updateResumeBaseInfoCMD = new UpdateResumeBaseInfoCMD(
				activity.getApplicationContext(), httpKey, value);
		updateResumeBaseInfoCMD.screenName = ((CommKeyValue) datas.get(which)).screenName;
		activity.sendMsgToService(updateResumeBaseInfoCMD);
	}
}
