/*
 * Keeps TextView's normal touch handling but reports a touch as consumed only when clickable spans
 * lie in the current selection, so other touches go on to the parent.
 */
package com.galvalio.android.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文本框：仅当选中区域内有可点击的链接时才消费触摸事件
 */
public class AutoLinkTextView extends TextView {

	public AutoLinkTextView(Context context) {
		super(context);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs before the span query so that any selection change made by the default handling is
		// seen.
		super.onTouchEvent(event);
		ClickableSpan[] ss = new SpannableString(getText()).getSpans(
				getSelectionStart(), getSelectionEnd(), ClickableSpan.class);
		if (ss.length == 0)
			return false;
		else
			return true;

	}
}
