/*
 * Opens TagOfAllInfoListActivity for the tapped keyword, passing its tagName under "key".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.HotKeyActivity;
import com.galvalio.android.activity.TagOfAllInfoListActivity;

/**
 * Listen to click of key items.
 * 
 *
 */
public class HotKeyItemClickListener implements AdapterView.OnItemClickListener {
	final HotKeyActivity activity;
	
	public HotKeyItemClickListener(HotKeyActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.getActivity(), TagOfAllInfoListActivity.class);
		// The click position indexes HotKeyActivity's keyword list directly, so list rows must map
		// one-to-one, in order, onto that list.
		intent.putExtra("key", HotKeyActivity.getKeywords(activity).get(position).tagName);
		activity.startActivity(intent);
	}
}
