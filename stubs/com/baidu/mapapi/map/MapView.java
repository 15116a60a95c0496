// Stand-in for the Baidu map SDK: a map view that shows nothing. Its children stand where the
// real view's are (an empty map surface, logo place, zoom controls, scale place), so code that
// hides or removes them runs.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addParts(context);
	}

	private void addParts(Context context) {
		addView(new View(context));
		addView(new ImageView(context));
		addView(new ZoomControls(context));
		addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty, as are onPause and onDestroy; the real view pauses, resumes and frees its map drawing
	 * in these.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
