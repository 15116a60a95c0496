/*
 * Opens and closes the question list's top-right popup menu. The popup is built on the first tap
 * and kept in QuestionListActivity, so later taps only toggle whether it shows.
 */
package unnamed;

import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class MoreMenuClickListener implements View.OnClickListener {
	final QuestionListActivity activity;
	
	public MoreMenuClickListener(QuestionListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(android.view.View view) {
		// Both menu buttons share one PopupMenuItemClickListener, which dismisses this same popup
		// after handling a tap.
		if (QuestionListActivity.getPopupWindow(activity) == null) {
			View.OnClickListener listener = new PopupMenuItemClickListener(this);
			View contentView = activity.getLayoutInflater().inflate(R.layout.wenda_top_right_menu_layout, null);
			contentView.findViewById(R.id.bt_send_wenda).setOnClickListener(listener);
			contentView.findViewById(R.id.bt_search_wenda).setOnClickListener(listener);
			QuestionListActivity.setPopupWindow(activity, new PopupWindow(contentView, AndroidUtil.dipToPx(
					activity, 140.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
			QuestionListActivity.getPopupWindow(activity).setOutsideTouchable(true);
			QuestionListActivity.getPopupWindow(activity).setFocusable(true);
			// With outside touches allowed and a background drawable set, a tap outside the popup
			// dismisses it.
			QuestionListActivity.getPopupWindow(activity).setBackgroundDrawable(new PaintDrawable());
		}
		if (QuestionListActivity.getPopupWindow(activity).isShowing()) {
			QuestionListActivity.getPopupWindow(activity).dismiss();
		} else {
			int popWidth = QuestionListActivity.getPopupWindow(activity).getWidth();
			int btWidth = view.getWidth();
			// The negative x offset lines up the popup's right edge with the button's right edge:
			// a 280 px popup under a 96 px button is shifted left by 184 px.
			QuestionListActivity.getPopupWindow(activity).showAsDropDown(view, -(popWidth - btWidth), 0);
		}
	}

}
