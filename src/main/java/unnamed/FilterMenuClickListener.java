/*
 * Handles a tap on one of the seven filter items in the share list's drop-down menu. Tapping the
 * item that is already selected only jumps to the top and reloads. Tapping another item moves the
 * highlight to it, sets the list title, loading-more flag and menu index for that filter, closes
 * the popup and reloads. The previously selected TextView kept by the activity must be non-null
 * when a new item is chosen.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareListActivity;

/**
 * 列表刷分组,包括所有分享
 * 
 * 
 */
public class FilterMenuClickListener implements View.OnClickListener {
	final ShareListActivity activity;

	public FilterMenuClickListener(ShareListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		// Same item again means no filter change, so this branch jumps to the first row, reloads
		// and closes the menu.
		if (ShareListActivity.getSelectedMenuId(activity) == v.getId()) {
			ShareListActivity.getListView(activity).setSelection(0);
			ShareListActivity.getListView(activity).refresh();
			ShareListActivity.getMenuPopup(activity).dismiss();
			return;
		}
		ShareListActivity.setSelectedMenuId(activity, v.getId());
		TextView selectTextView = (TextView) v;
		selectTextView.setBackgroundColor(Color.parseColor("#40ffffff"));
		selectTextView.setTextColor(Color.parseColor("#82c2ff"));
		// The previous item returns to the normal selector background and white text. Its padding
		// is set again because replacing a background can also replace the view's padding.
		ShareListActivity.getSelectedTextView(activity).setBackgroundResource(R.drawable.pop_item_selector);
		ShareListActivity.getSelectedTextView(activity).setTextColor(Color.WHITE);
		ShareListActivity.getSelectedTextView(activity).setPadding(ShareListActivity.getPaddingLeft(activity), 0,
				ShareListActivity.getPaddingRight(activity), 0);
		// Each case sets the title text that is shown in the title view below; for example, tv_m3
		// gives "圈内杂谈" with menu index 1.
		switch (v.getId()) {
		case R.id.tv_m0:
			ShareListActivity.setTitle2(activity, "所有分享");
			ShareListActivity.setLoadingMore(activity, false);
			ShareListActivity.setMenuIndex(activity, 0);
			break;
		case R.id.tv_m1:
			ShareListActivity.setTitle2(activity, "我关注的");
			ShareListActivity.setLoadingMore(activity, true);
			ShareListActivity.setMenuIndex(activity, 0);
			break;
		case R.id.tv_m2:
			ShareListActivity.setTitle2(activity, "我的分享");
			// This case leaves the loading-more flag at whatever the previous filter set.
			ShareListActivity.setMenuIndex(activity, -1);
			break;
		case R.id.tv_m3:
			ShareListActivity.setTitle2(activity, "圈内杂谈");
			ShareListActivity.setLoadingMore(activity, false);
			ShareListActivity.setMenuIndex(activity, 1);
			break;
		case R.id.tv_m4:
			ShareListActivity.setTitle2(activity, "资料分享");
			ShareListActivity.setLoadingMore(activity, false);
			ShareListActivity.setMenuIndex(activity, 2);
			break;
		case R.id.tv_m5:
			ShareListActivity.setTitle2(activity, "供求与合作");
			ShareListActivity.setLoadingMore(activity, false);
			ShareListActivity.setMenuIndex(activity, 3);
			break;
		case R.id.tv_m6:
			ShareListActivity.setTitle2(activity, "机遇寻求");
			ShareListActivity.setLoadingMore(activity, false);
			ShareListActivity.setMenuIndex(activity, 4);
			break;
		}

		selectTextView.setPadding(ShareListActivity.getPaddingLeft(activity), 0,
				ShareListActivity.getPaddingRight(activity), 0);

		// Stored so that the next change can restore this item's normal style.
		ShareListActivity.setSelectedTextView(activity, selectTextView);

		ShareListActivity.getMenuPopup(activity).dismiss();

		// The title and list view are checked for null, so a tap that comes before they exist
		// still records the filter.
		if (ShareListActivity.getTitleView(activity) != null) {
			ShareListActivity.getTitleView(activity).setText(ShareListActivity.getTitle(activity));
		}

		if (ShareListActivity.getListView(activity) != null) {
			ShareListActivity.getListView(activity).refresh();
		}
	}

}
