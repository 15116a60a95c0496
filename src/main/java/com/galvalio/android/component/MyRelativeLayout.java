/*
 * Reports when the layout's bottom edge shrinks below, or returns to, the value it had at its
 * first changed layout, passing the new bottom on a shrink; larger values are ignored.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	public interface KeyboardListener {
		void onKeyboardUp(int newHeight);

		void onKeyboardDown();
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyRelativeLayout(Context context) {
		super(context);

	}

	private KeyboardListener keyboardListener;

	private int normalHeight;

	private boolean isInited = false;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first changed layout only records the baseline, because that check runs after this
		// one. Later changes equal to the baseline call onKeyboardDown, and smaller ones call
		// onKeyboardUp.
		if (isInited && changed) {
			if (b == normalHeight) {
				if (keyboardListener != null) {
					keyboardListener.onKeyboardDown();
				}
			} else if (b < normalHeight) {
				if (keyboardListener != null) {
					keyboardListener.onKeyboardUp(b);
				}
			}
		}
		if (!isInited && changed) {
			isInited = true;
			normalHeight = b;
		}
	}

	public void setOnKeyboardChangedListener(KeyboardListener kl) {
		this.keyboardListener = kl;
	}

}
