package com.galvalio.android.component.common;

import android.view.View;

/**
 * One shared listener that routes every row click to the adapter's onItemClick.
 */
class ItemClickForwarder implements View.OnClickListener {
	final AutoAdapter adapter;

	ItemClickForwarder(AutoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		this.adapter.onItemClick(view);
	}
}
