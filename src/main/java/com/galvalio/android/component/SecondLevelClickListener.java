/*
 * Marks a second-level item as checked when its row is tapped, recoloring the row's text view
 * directly instead of rebinding the list. A click counts only while the picker has no count
 * listener or the chosen count is below the allowed count. An item that is already checked is
 * ignored.
 */
package com.galvalio.android.component;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.jsonmodel.CategoryJsonModel;

class SecondLevelClickListener implements View.OnClickListener {
	final SecondLevelAdapter adapter;

	final int position;

	final TextView textView;

	SecondLevelClickListener(SecondLevelAdapter adapter, int position,
			TextView textView) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		// Only allow checking another item while below the selection limit
		if ((TwoLevelPickerView.getChoicedDataCountListener(this.adapter.picker) == null)
				|| (TwoLevelPickerView.getChoicedDataCountListener(this.adapter.picker).getChoicedDataCount() < TwoLevelPickerView
						.getChoicedDataCountListener(this.adapter.picker)
						.getAllowChoiceCount())) {
			CategoryJsonModel.Category tmp = (CategoryJsonModel.Category) this.adapter.secondLevelItems
					.get(this.position);
			if (!tmp.isChecked) {
				tmp.isChecked = true;
				this.textView.setTextColor(android.graphics.Color.WHITE);
				this.textView.setBackgroundColor(Color.parseColor("#1E90FF"));
				if (adapter.itemClickListener != null) {
					// The checked Category reaches the outer listener as the view's tag.
					view.setTag(tmp);
					adapter.itemClickListener.onClick(view);
				}
			}
		}
	}
}
