/*
 * Shows text in a TextView with its web links made clickable through MyURLSpan and face markers
 * replaced. It sets the text twice: first as plain content, whose view text is then searched for
 * URLSpans, and then as the rebuilt styled text.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

public class URLSpanUtil {

	public static void setSyle(Context context, String content, TextView textView){
		synchronized (textView) {
			textView.setText(content);
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			style.clearSpans();
			CharSequence text = textView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				for (URLSpan span : urls) {
					String url = span.getURL();
					// Only URLs starting with http, which includes https, are kept; their
					// positions carry over unchanged because style holds the same content.
					if (url.startsWith("http")) {
						MyURLSpan myURLSpan = new MyURLSpan(span.getURL(), context);
						style.setSpan(myURLSpan, sp.getSpanStart(span),
								sp.getSpanEnd(span),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			FaceUtil.replaceTextToFace(textView.getContext(), style);
			textView.setText(style);
			
		}
		
	}
}
