/*
 * A centered dialog built from a fixed layout, with the given theme and the given text shown in
 * its title view.
 */
package com.galvalio.android.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galvalio.android.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, String text, int theme) {
		super(context, theme);
		setContentView(R.layout.view_my_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(text);
	}
}
