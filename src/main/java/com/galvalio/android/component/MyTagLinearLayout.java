/*
 * Lays out text tags as wrapping rows: a vertical list of horizontal rows, each filled left to
 * right until the next measured tag no longer fits. addTag measures each string with a Paint, then
 * puts it in the current row or starts a new row. A tag wider than the whole usable width gets its
 * own full-width line. The space left in the current row is tracked across calls, so tags must be
 * added after the view has a width. Clicks hand the tag string to TagViewClickListener.
 */
package com.galvalio.android.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.utils.LogUtil;

public class MyTagLinearLayout extends LinearLayout {

	private static final String TAG = "MyTagLinearLayout";

	private static final float TEXT_SIZE = 14f;

	/**
	 * Set from screen density in initView (8 dips horizontal, 4 dips vertical); static, so shared
	 * by all instances.
	 */
	private static int PADDING_LEFT_RIGHT = 0;

	private static int PADDING_TOP_BOTTOM = 0;

	/**
	 * 代表还没加标签，特殊
	 */
	private float lastChildCtRemainWidth = -9999;

	private LinearLayout lastChildCt;

	public MyTagLinearLayout(Context context) {
		super(context);
		initView();
	}

	public MyTagLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MyTagLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void addChildCt() {
		lastChildCt = new LinearLayout(getContext());
		lastChildCt.setOrientation(LinearLayout.HORIZONTAL);
		addView(lastChildCt, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static int convertDipsToPixels(Context context, float dips) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dips * scale);
	}

	/**
	 * The width minus the right padding set in initView.
	 */
	private int getCanUserWidth() {
		return getWidth() - PADDING_LEFT_RIGHT;
	}

	private TextView getTextView(String tagStr) {
		TextView tagTV = new TextView(getContext());
		tagTV.setBackgroundColor(Color.parseColor("#dddddd"));
		tagTV.setSingleLine(true);
		tagTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		tagTV.setText(tagStr);
		tagTV.setTextColor(Color.parseColor("#666666"));
		tagTV.setTextSize(TEXT_SIZE);
		tagTV.setPadding(PADDING_LEFT_RIGHT, PADDING_TOP_BOTTOM,
				PADDING_LEFT_RIGHT, PADDING_TOP_BOTTOM);
		tagTV.setOnClickListener(onTagClick);
		// The string is stored as the view's tag so onTagClick can hand it back.
		tagTV.setTag(tagStr);
		return tagTV;
	}

	TagViewClickListener mTagViewClickListener;

	private OnClickListener onTagClick = new OnClickListener() {

		public void onClick(View v) {
			String tagStr = (String) v.getTag();
			if (mTagViewClickListener != null) {
				mTagViewClickListener.onClick(v, tagStr);
			}
		}
	};

	private void initView() {
		PADDING_LEFT_RIGHT = convertDipsToPixels(getContext(), 8);
		PADDING_TOP_BOTTOM = convertDipsToPixels(getContext(), 4);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, 0, PADDING_LEFT_RIGHT, PADDING_LEFT_RIGHT);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		paint = new Paint();
		// Scaled by density so measureText returns pixels, the same unit as getWidth.
		paint.setTextSize(TEXT_SIZE * dm.density);

		// The first row exists before any tag, so lastChildCt is never null in addTag.
		addChildCt();
	}

	/**
	 * True for null, empty or whitespace-only strings.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0 || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

	private Paint paint;

	public void addTag(String tagStr) {
		if (isEmpty(tagStr)) {
			LogUtil.e(TAG, "tagStr is null");
			return;
		} else if (getCanUserWidth() <= 0) {
			LogUtil.e(TAG, "allCtWidth is 0");
			return;
		} else if (lastChildCtRemainWidth == -9999) {
			lastChildCtRemainWidth = getCanUserWidth();
		}
		// Text width plus three paddings: two inside the TextView and the left margin. With 16 px
		// padding and 100 px of text, length is 148, and in a 704 px usable width the first tag
		// leaves 556.
		float length = paint.measureText(tagStr) + PADDING_LEFT_RIGHT * 3;
		if (length > getCanUserWidth()) {// 则应单独占一行，且使用sdk自身的填充内容
			TextView tagTV = getTextView(tagStr);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = PADDING_LEFT_RIGHT;
			lp.topMargin = PADDING_LEFT_RIGHT;
			addView(tagTV, lp);
		} else if (length > lastChildCtRemainWidth) {// 另生成容器
			addChildCt();
			// 加入tagTV
			TextView tagTV = getTextView(tagStr);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = PADDING_LEFT_RIGHT;
			lp.topMargin = PADDING_LEFT_RIGHT;
			lastChildCt.addView(tagTV, lp);
			lastChildCtRemainWidth = getCanUserWidth() - length;
		} else {// 放入上一个容器
			// 加入tagTV
			TextView tagTV = getTextView(tagStr);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = PADDING_LEFT_RIGHT;
			lp.topMargin = PADDING_LEFT_RIGHT;
			lastChildCt.addView(tagTV, lp);
			lastChildCtRemainWidth = lastChildCtRemainWidth - length;
		}
	}

	/**
	 * True once any tag has passed the checks in addTag.
	 */
	public boolean isHasTagView() {
		return lastChildCtRemainWidth != -9999;

	}

	public void setOnTagViewClickListener(TagViewClickListener listener) {
		this.mTagViewClickListener = listener;
	}

	public interface TagViewClickListener {
		void onClick(View v, String tagStr);
	}
}
