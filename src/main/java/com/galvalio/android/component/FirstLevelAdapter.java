/*
 * Supplies the first-level category rows of a two-level picker as TextViews built in code, one for
 * each entry of the shared category list. Each row shows the category name, and a grey background
 * marks the entry whose isChecked flag is set. PickerItemClickListener changes that flag and then
 * asks this adapter to redraw.
 */
package com.galvalio.android.component;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.utils.AndroidUtil;

import java.util.List;

public class FirstLevelAdapter extends BaseAdapter {

    final TwoLevelPickerView picker;
	
    final List categories;
	
    /**
     * Row height in pixels, converted once from 36 dip so that rows keep the same physical size at
     * any screen density.
     */
    int itemHeight;
    
	public FirstLevelAdapter(TwoLevelPickerView picker, List categories) {
		this.picker = picker;
		this.categories = categories;
		itemHeight = AndroidUtil.convertDipsToPixels(picker.getContext(), 36.0F);
	}
	
	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		if (convertView == null) {
			TextView tv = new TextView(this.picker.getContext());
			tv.setTextSize(16.0F);
			tv.setPadding(this.picker.itemPadding, 0, this.picker.itemPadding, 0);
			tv.setSingleLine();
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setTextColor(android.graphics.Color.parseColor("#333333"));
			view = tv;
		} else {
			view = convertView;
		}
		
		// A recycled view keeps its layout params, but a new TextView has none, so AbsListView
		// params are created only in that case; width and height are reset on every call.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(0, 0);
		}
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = itemHeight;
		view.setLayoutParams(params);
		
		((TextView)view).setText(((CategoryJsonModel.Category)categories.get(position)).name);
		if (((CategoryJsonModel.Category)categories.get(position)).isChecked) {
			view.setBackgroundColor(Color.parseColor("#dddddd"));
		} else {
			view.setBackgroundColor(0);
		}
		
		return view;
	}

}
