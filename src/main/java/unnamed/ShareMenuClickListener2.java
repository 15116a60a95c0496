/*
 * Toggles the share list's top-right popup menu. The popup is built on the first click and stored
 * on the activity. Its three buttons share one ShareMenuItemClickListener, and later clicks show
 * it below the clicked view or hide it if it is already showing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareMenuClickListener2 implements View.OnClickListener {

	final ShareListActivity activity;

	public ShareMenuClickListener2(ShareListActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// The popup is created only once; later clicks reuse the instance held by the activity.
		if (ShareListActivity.getSharePopup(activity) == null) {
			ShareMenuItemClickListener listener = new ShareMenuItemClickListener(this);
			View contentView = activity.getLayoutInflater().inflate(R.layout.share_top_right_menu_layout, null);
			contentView.findViewById(R.id.bt_refresh_share).setOnClickListener(listener);
			contentView.findViewById(R.id.bt_send_share).setOnClickListener(listener);
			contentView.findViewById(R.id.bt_search_share).setOnClickListener(listener);
			// The popup is 140 dp wide and wraps its content in height.
			ShareListActivity.setSharePopup(activity, new PopupWindow(contentView,
					AndroidUtil.dipToPx(activity.getApplicationContext(), 140.0F), LayoutParams.WRAP_CONTENT));
			// Outside touch, focus and a background drawable together let a touch outside the
			// popup or the back key dismiss it.
			ShareListActivity.getSharePopup(activity).setOutsideTouchable(true);
			ShareListActivity.getSharePopup(activity).setFocusable(true);
			ShareListActivity.getSharePopup(activity).setBackgroundDrawable(new PaintDrawable());
		}
		// A click while the popup is showing closes it, so the same button both opens and closes
		// the menu.
		if (ShareListActivity.getSharePopup(activity).isShowing()) {
			ShareListActivity.getSharePopup(activity).dismiss();
		} else {
			ShareListActivity.getSharePopup(activity).showAsDropDown(v, 0, 0);
		}
	}
}
