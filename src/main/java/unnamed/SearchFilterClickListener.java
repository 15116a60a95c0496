/*
 * Applies one option from a filter popup to the enclosing list screen reached through owner.outer.
 * The anchor view's id picks which filter changes: sort, category, industry or salary. The item at
 * position in the matching list supplies the stored value, the label kept for that filter and the
 * text shown on its tab. After any choice the popup closes and the list refreshes.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;

/**
 * 选择条件
 * 
 */
class SearchFilterClickListener implements View.OnClickListener {
	final PopupMenuAdapter owner;
	final int position;

	/**
	 * position must be a valid index into whichever outer list matches the anchor the popup was
	 * opened from.
	 */
	SearchFilterClickListener(PopupMenuAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// An anchor id outside the four cases changes no filter, but the popup still closes and
		// the list still refreshes.
		switch (owner.anchorView.getId()) {
		case R.id.zonghe:
			// 综合排序
			owner.outer.sortType = owner.outer.sorts.get(position).value;
			owner.outer.sortFilter = owner.outer.sorts.get(position).screenName;
			owner.outer.tvSuggestion.setText(owner.outer.sorts.get(position).screenName);
			owner.outer.updateTabStyle(false, owner.outer.tvSuggestion);
			break;
		case R.id.hotjob:
			// 热门职位
			owner.outer.categoryId = owner.outer.categorys.get(position).categoryId;
			owner.outer.categoryFilter = owner.outer.categorys.get(position).categoryName;
			owner.outer.tvChoice.setText(owner.outer.categorys.get(position).categoryName);
			owner.outer.updateTabStyle(false, owner.outer.tvChoice);
			break;
		case R.id.hangye:
			// 所属行业
			owner.outer.industry = owner.outer.industrys.get(position).industryId;
			owner.outer.industryFilter = owner.outer.industrys.get(position).industryName;
			owner.outer.tvReward.setText(owner.outer.industrys.get(position).industryName);
			owner.outer.updateTabStyle(false, owner.outer.tvReward);
			break;
		case R.id.xinzi:
			// 月薪要求
			owner.outer.salaryRange = owner.outer.salaryRanges.get(position).value;
			owner.outer.salaryFilter = owner.outer.salaryRanges.get(position).screenName;
			owner.outer.tvBook.setText(owner.outer.salaryRanges.get(position).screenName);
			owner.outer.updateTabStyle(false, owner.outer.tvBook);
			break;
		}
		// These three calls run after every branch, so the list reloads with the newly chosen
		// filter values.
		owner.outer.popupWindow.dismiss();
		owner.outer.listView.setRefreshComplete();
		owner.outer.listView.refresh();
	}
}
