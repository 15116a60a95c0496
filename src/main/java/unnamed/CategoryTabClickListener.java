/*
 * Handles a tap on a category tab: moves the highlight to it, scrolls the strip and reloads the
 * question list for the tab's domain id.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionListActivity;

class CategoryTabClickListener implements View.OnClickListener {
	
	final CategoryPagerAdapter owner;
	
	CategoryTabClickListener(CategoryPagerAdapter owner) {
		this.owner = owner;
	}
	
	public void onClick(android.view.View view) {
		int position = ((Integer) view.getTag()).intValue();
		Integer domainId = (Integer) view.getTag(R.string.view_tag_key);
		if (owner.selectedView != null) {
			owner.selectedView.setBackgroundColor(Color.parseColor("#aaaaaa"));
		}
		view.setBackgroundResource(R.drawable.common_button_blue_selector);
		owner.selectedView = view;
		// With five tabs visible, scrolling to position - 2 puts the tapped tab in the middle:
		// tapping tab 5 shows tabs 3 to 7, and tabs 0 and 1 both clamp to 0.
		owner.pager.setCurrentItem(position - 2 >= 0 ? position - 2 : 0, true);
		// Set before the refresh so that a refresh reading getPage, as
		// QuestionListPagingListener.onRefresh does, asks for the new domain.
		QuestionListActivity.setPage(owner.activity, domainId.intValue());
		QuestionListActivity.getListView(owner.activity).startRefresh();
	}
}
