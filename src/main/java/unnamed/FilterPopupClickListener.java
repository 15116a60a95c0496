/*
 * Toggles the share list's filter popup below the title view. The first click builds the popup
 * from the activity's menu view, wires all seven items to the activity's shared menu listener and
 * stores the popup in the activity. Later clicks reuse that popup, dismissing it if it is showing
 * and showing it otherwise.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

/**
 * 过滤分享
 * 
 *
 */
public class FilterPopupClickListener implements View.OnClickListener {
	final ShareListActivity activity;

	public FilterPopupClickListener(ShareListActivity activity2) {
		this.activity = activity2;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Built only once; after that getMenuPopup is non-null and this block is skipped.
		if (ShareListActivity.getMenuPopup(activity) == null) {
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m0)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m1)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m2)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m3)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m4)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m5)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			ShareListActivity.getMenuView(activity).findViewById(R.id.tv_m6)
					.setOnClickListener(ShareListActivity.getMenuClickListener(activity));
			// The popup is 160 dp wide, converted to pixels for the current screen, and as tall as
			// its content.
			ShareListActivity.setMenuPopup(
					activity,
					new PopupWindow(ShareListActivity.getMenuView(activity), AndroidUtil.dipToPx(
							activity.getApplicationContext(), 160), ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置好参数之后再show
			ShareListActivity.getMenuPopup(activity).setOutsideTouchable(true);
			ShareListActivity.getMenuPopup(activity).setFocusable(true);

			// A background drawable is set so that, together with setOutsideTouchable and
			// setFocusable above, a touch outside the popup can dismiss it.
			PaintDrawable drawable = new PaintDrawable();
			ShareListActivity.getMenuPopup(activity).setBackgroundDrawable(drawable);
		}

		// A second tap on the same control closes a popup that is open.
		if (ShareListActivity.getMenuPopup(activity).isShowing()) {
			ShareListActivity.getMenuPopup(activity).dismiss();
		} else {
			ShareListActivity.getMenuPopup(activity).showAsDropDown(ShareListActivity.getTitleView(activity), 0, 0);
		}
	}
}
