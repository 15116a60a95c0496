/*
 * Text view that draws its text tilted 15 degrees counterclockwise about its centre.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class JZADScoreTextView extends TextView {
	public JZADScoreTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public JZADScoreTextView(final Context context) {
		super(context);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Must come before super.onDraw to affect the text; the halves use integer division, so a
		// width of 101 pivots at 50.
		canvas.rotate(-15f, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
