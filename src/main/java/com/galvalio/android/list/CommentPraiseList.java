/*
 * Pairs a boxed count with the TextView it belongs to; getCount returns null until setCount runs.
 */
package com.galvalio.android.list;

import android.widget.TextView;

public class CommentPraiseList {
	private Integer Count;
    private TextView textView;
	public Integer getCount() {
		return Count;
	}
	public TextView getTextView() {
		return textView;
	}
	public void setCount(Integer count) {
		Count = count;
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	
	
}
