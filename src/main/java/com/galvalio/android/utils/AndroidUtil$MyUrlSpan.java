/*
 * Link span that, on tap, passes the clicked view's Integer tag (or -1 when untagged) to an
 * optional callback, then opens its URL through AndroidUtil.goByLink2.
 */
package com.galvalio.android.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import unnamed.IntCallback;

public class AndroidUtil$MyUrlSpan extends URLSpan {
	private IntCallback callback;

	public AndroidUtil$MyUrlSpan(final String url, final IntCallback callback) {
		super(url);
		this.callback = callback;
	}

	@Override
	public void onClick(final View ds) {
		if (callback != null) {
			try {
				// A tag that is not an Integer throws here, and the catch logs it, so the link
				// still opens.
				final Integer uid = (Integer) ds.getTag();
				if (uid == null) {
					callback.onSelected(-1);
				} else {
					callback.onSelected(uid);
				}
			} catch (final Exception ee) {
				ee.printStackTrace();
			}
		}

		AndroidUtil.goByLink2(ds.getContext(), getURL());
	}

	@Override
	public void updateDrawState(final TextPaint ds) {
		ds.setColor(Color.parseColor("#4876FF"));
		ds.setUnderlineText(true);
	}
}
