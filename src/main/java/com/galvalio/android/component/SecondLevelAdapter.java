/*
 * Lists the children of the chosen first-level category, inflating each row from a layout and
 * showing checked items as white text on blue. Each bound row gets a new SecondLevelClickListener
 * tied to its position, which marks the item and passes the click on to the listener given here.
 */
package com.galvalio.android.component;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.jsonmodel.CategoryJsonModel;

import java.util.List;

@SuppressWarnings({ "rawtypes" })
public class SecondLevelAdapter extends BaseAdapter {
	final TwoLevelPickerView picker;

	// Number of rows reported to the list. It stays zero, so no row is bound, until
	// loadSecondLevel has run.
	int count;

	List<CategoryJsonModel.Category> firstLevelItems = null;
	List<CategoryJsonModel.Category> secondLevelItems = null;
    
	final View.OnClickListener itemClickListener;

	public SecondLevelAdapter(TwoLevelPickerView picker,
			List firstLevelItems, View.OnClickListener clickListener) {
		this.picker = picker;
		this.firstLevelItems = firstLevelItems;
		this.itemClickListener = clickListener;
	}

	// Swaps in the children of the first-level entry at index and caches their count, then
	// notifies the list so it rebinds; a null children list throws here.
	public void loadSecondLevel(int index) {
		this.secondLevelItems = ((CategoryJsonModel.Category) this.firstLevelItems
				.get(index)).children;
		this.count = this.secondLevelItems.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.secondLevelItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = this.picker.inflater.inflate(R.layout.second_level_menu_item, parent, false);
		} else {
			view = convertView;
		}

		TextView tv = (TextView)view.findViewById(R.id.text_view);
		tv.setText(((CategoryJsonModel.Category) this.secondLevelItems
				.get(position)).name);
		
		// Both branches set both colors because a recycled row may still carry the other state's
		// look.
		if (this.secondLevelItems.get(position).isChecked) {
			tv.setTextColor(android.graphics.Color.WHITE);
			tv.setBackgroundColor(Color.parseColor("#1E90FF"));
		} else {
			tv.setTextColor(android.graphics.Color.parseColor("#333333"));
			tv.setBackgroundColor(0);
		}
		
		view.setOnClickListener(new SecondLevelClickListener(this, position, tv));

		return view;
	}
}
