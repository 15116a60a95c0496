/*
 * Turns a date picked in a DatePickerDialog into a resume update for the field named by httpKey,
 * showing the wait dialog while the command is sent.
 */
package com.galvalio.android.activity.recruit;

import android.widget.DatePicker;

import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

class CreateResumeDateSetListener implements
		android.app.DatePickerDialog.OnDateSetListener {
	final CreateResumeActivity activity;
	final String httpKey;

	CreateResumeDateSetListener(CreateResumeActivity activity, String httpKey) {
		this.activity = activity;
		this.httpKey = httpKey;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at zero, hence the +1. No part is zero-padded, so 5 March 2020
		// becomes 2020-3-5.
		String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		activity.showWaitDialog();
		activity.sendMsgToService(new UpdateResumeBaseInfoCMD(activity
				.getApplicationContext(), httpKey, time));
	}
}
