/*
 * A clickable text span that opens its stored link through AndroidUtil.goByLink when tapped and is
 * drawn without an underline.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class MyURLSpan extends ClickableSpan {
	private Context context;

	MyURLSpan(String url, Context context) {
		mUrl = url;
		this.context = context;
	}

	private String mUrl;

	@Override
	public void onClick(View widget) {

		AndroidUtil.goByLink(context, mUrl);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// This runs after the base style is applied, so the underline it sets is turned off again.
		ds.setUnderlineText(false);
	}
}
