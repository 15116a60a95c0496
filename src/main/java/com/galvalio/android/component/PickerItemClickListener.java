/*
 * Handles taps in the first-level list. Choosing a different category scrolls the second list to
 * its top and loads that category's children. It then moves the isChecked mark from the old index
 * to the new one and refreshes the first list.
 */
package com.galvalio.android.component;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galvalio.android.jsonmodel.CategoryJsonModel;

import java.util.List;

public class PickerItemClickListener implements AdapterView.OnItemClickListener {

	final TwoLevelPickerView picker;
	
	final List categories;
    
    public PickerItemClickListener(TwoLevelPickerView picker, List categories) {
    	this.picker = picker;
    	this.categories = categories;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already selected does nothing; a negative selectedIndex means
		// nothing is selected yet, so no old flag is cleared.
		if (position != this.picker.selectedIndex) {
			this.picker.levelTwoListView.setSelection(0);
			this.picker.adapter.loadSecondLevel(position);
			if (picker.selectedIndex >= 0) {
				CategoryJsonModel.Category selected = (CategoryJsonModel.Category) 
						categories.get(picker.selectedIndex);
				selected.isChecked = false;
			}
			CategoryJsonModel.Category tmp = (CategoryJsonModel.Category) this.categories.get(position);
			tmp.isChecked = true;
			this.picker.selectedIndex = position;
			((BaseAdapter) this.picker.levelOneListView.getAdapter()).notifyDataSetChanged();
		}
	}

}
