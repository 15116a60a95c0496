/*
 * Reads the list position stored under view_tag_key3 on the clicked view and asks the adapter to
 * mark that notification read.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;

class MarkReadClickListener implements View.OnClickListener {
	final NotifyListAdapter adapter;
	MarkReadClickListener(NotifyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag(R.string.view_tag_key3)).intValue();
		adapter.markRead(position);
	}
}
