/*
 * Supplies rows for a list of CommKeyValue entries by reusing the ArrayAdapter's standard text row
 * and only recoloring its text to a fixed dark gray.
 */
package com.galvalio.android.activity.recruit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

class CreateResumeColorAdapter extends ArrayAdapter<CommKeyValue> {
	final CreateResumeActivity activity;

	CreateResumeColorAdapter(CreateResumeActivity activity, Context context,
			int textViewResourceId, List<CommKeyValue> objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super
				.getView(position, convertView, parent);
		// Applied on every call, because the row returned by the superclass keeps the text color
		// set by its layout.
		tv.setTextColor(Color.parseColor("#333333"));
		return tv;
	}
}
