/*
 * A Gallery whose onFling returns false without calling Gallery's own onFling, so a fling gesture
 * skips the fling scrolling that Gallery would otherwise perform.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery
{

	public MyGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGallery(Context context)
	{
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
		return false;
	}

}
