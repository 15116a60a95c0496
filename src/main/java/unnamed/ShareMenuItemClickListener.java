/*
 * Handles the three buttons of the share popup menu: refresh the list, compose a new share, or
 * search. After any click it closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.umeng.analytics.MobclickAgent;

class ShareMenuItemClickListener implements View.OnClickListener {

	final ShareMenuClickListener2 owner;

	ShareMenuItemClickListener(ShareMenuClickListener2 innerClass) {
		this.owner = innerClass;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_refresh_share:
			// Refresh is skipped when the list view is absent or already refreshing. Otherwise the
			// list scrolls to the top first, so the refresh header is in view.
			if (ShareListActivity.getListView(owner.activity) != null
					&& !ShareListActivity.getListView(owner.activity).isRefreshing()) {
				ShareListActivity.getListView(owner.activity).setSelection(0);
				ShareListActivity.getListView(owner.activity).startRefresh();
			}
			break;
		case R.id.bt_send_share:
			MobclickAgent.onEvent(owner.activity, "go_edit_share");
			// Request code 1 lets the activity spot the composer's result. menuType passes the
			// current category on.
			owner.activity.startActivityForResult(
					new Intent(owner.activity, SendTextWithImageActivity.class).putExtra("menuType",
							ShareListActivity.getMenuIndex(owner.activity)), 1);
			break;
		case R.id.bt_search_share:
			MobclickAgent.onEvent(owner.activity, "go_search_share");
			owner.activity.startActivity(new Intent(owner.activity, SearchShareActivity.class));
			break;
		}
		// Runs after every button, and also for an unknown id, so a click always closes the menu.
		ShareListActivity.getSharePopup(owner.activity).dismiss();
	}
}
