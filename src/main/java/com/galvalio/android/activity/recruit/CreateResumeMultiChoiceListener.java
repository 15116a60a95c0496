/*
 * Keeps the isChecked flag of each CommKeyValue in the list in step with a multi-choice dialog, so
 * a later confirm step can read which items are ticked.
 */
package com.galvalio.android.activity.recruit;

import android.content.DialogInterface;

import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

class CreateResumeMultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	final CreateResumeActivity activity;
	final List datas;

	CreateResumeMultiChoiceListener(CreateResumeActivity activity, List datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		((CommKeyValue) datas.get(which)).isChecked = isChecked;
	}
}
