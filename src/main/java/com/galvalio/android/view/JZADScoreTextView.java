/*
 * Draws its text tilted 15 degrees counter-clockwise about the view's centre, and offers a static
 * full-width to half-width character converter.
 */
package com.galvalio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class JZADScoreTextView extends TextView {

	public JZADScoreTextView(Context context) {
		super(context);
	}

	public JZADScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 根据中心点把画布翻转角度
		canvas.rotate(-15, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		// The rotation is set before super draws, so all text TextView renders comes out tilted.
		super.onDraw(canvas);

	}
	
	/** 
	 * 转半角的函数(DBC case) 
	 *  
	 * 任意字符串 半角字符串 
	 *  
	 *  转换说明：全角空格为12288，半角空格为32 
	 *  其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248 
	 *  @return  半角字符串  
	 */  
	public static String toDBC(String input) {  
	   // A null input throws here. Example: 'Ａ' (65313) minus 65248 gives 'A' (65); chars outside
	   // 65281–65374, other than the full-width space, stay as they are.
	   char[] c = input.toCharArray();  
	    for (int i = 0; i < c.length; i++) {  
	        if (c[i] == 12288) {   //全角空格  
	            c[i] = (char) 32;  
	              
	            continue;  
	        }  
	          
	        if (c[i] > 65280 && c[i] < 65375) //全角  
	           c[i] = (char) (c[i] - 65248);//把全角字符转换成半角  
	    }  
	    return new String(c);  
	}  

}
