/*
 * A GridView whose height is measured to fit all its rows rather than the height its parent
 * offers.
 */
package com.galvalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class mGridView extends GridView {

	public mGridView(Context context) {
		super(context);
		
	}
	
	public mGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	public mGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	/**
	 * MAX_VALUE >> 2 still fits a MeasureSpec's 30-bit size field, so AT_MOST with it lets the
	 * grid take its full content height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 设置不滚动
		 */
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
