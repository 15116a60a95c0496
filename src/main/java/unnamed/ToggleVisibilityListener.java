/*
 * Shows or hides a target view on each click, switching between VISIBLE and INVISIBLE. INVISIBLE
 * keeps the view's layout space, and a view that was GONE becomes VISIBLE on the first click.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.imagepickerplus.LargePreviewActivity;

/**
 * 切换视图显示状态监听。
 *
 */
public class ToggleVisibilityListener implements View.OnClickListener {

	/** 对应的Activity。 */
	final LargePreviewActivity activity;
	
	/** 要处理的视图。 */
	final View targetView;
	
	/**
	 * @param activity 对应的Activity
	 * @param targetView 要处理的视图。
	 */
	public ToggleVisibilityListener(LargePreviewActivity activity, View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	public void onClick(View v) {
		if(this.targetView.getVisibility() == View.VISIBLE)
			this.targetView.setVisibility(View.INVISIBLE);
		else
			this.targetView.setVisibility(View.VISIBLE);
	}
}
