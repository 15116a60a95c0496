package unnamed;

import android.view.View;

/**
 * One shared listener that routes every row click to the adapter's onItemClicked.
 */
class ItemClickForwarder implements View.OnClickListener {
	final AutoItemAdapter adapter;

	ItemClickForwarder(AutoItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		this.adapter.onItemClicked(view);
	}
}
