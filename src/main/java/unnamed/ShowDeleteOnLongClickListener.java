/*
 * On a long press, reads the row position from view_tag_key3 and asks NotifyActivity to delete the
 * notification at that position; returning true consumes the event.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.NotifyActivity;

class ShowDeleteOnLongClickListener implements View.OnLongClickListener {
	final NotifyListAdapter adapter;

	ShowDeleteOnLongClickListener(NotifyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		int position = ((Integer) v.getTag(R.string.view_tag_key3)).intValue();
		NotifyActivity.deleteNotifyAt(adapter.activity, position);
		return true;
	}
}
