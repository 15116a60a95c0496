/*
 * An ImageView that decodes one drawable resource when built, then on every draw paints that
 * bitmap at the top-left and the money value in red text over it, at a point fixed from the
 * bitmap's size.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvalio.android.R;

public class MoneyImage extends ImageView
{

	/**
	 * Read on each onDraw; assigning it does not call invalidate, so a new value appears only at
	 * the next redraw.
	 */
	public int money = 8888;
	
	private Paint paint;
	private float x, y;
	private Bitmap bitmap;
	
	public MoneyImage(Context context)
	{
		super(context);
		init();
	}

	public MoneyImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MoneyImage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.no_bg_coins);
		// Integer division runs before the float conversion: a 100x60 bitmap gives x = 33 and y =
		// 20.
		x = bitmap.getWidth() / 3;
		y = bitmap.getHeight() / 2 - 10;

		paint = new Paint();
		paint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawText(String.valueOf(money), x, y, paint);
		}
	}
}
