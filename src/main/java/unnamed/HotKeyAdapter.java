/*
 * Shows HotKeyActivity's keyword list as hot_key_list_item rows, each with a heat label and the
 * tag name. As in BaguaListAdapter, the count is cached and only refreshed in
 * notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.HotKeyActivity;

public class HotKeyAdapter extends BaseListAdapter {
	final HotKeyActivity activity;
	
	private int count;
	
	public HotKeyAdapter(HotKeyActivity activity2) {
		this.activity = activity2;
		
		count = HotKeyActivity.getKeywords(activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().
					inflate(R.layout.hot_key_list_item, parent, false);
		}
		
		Hotkey hotkey = HotKeyActivity.getKeywords(activity).get(position);
		
		TextView tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
		TextView tv_key = (TextView) convertView.findViewById(R.id.tv_key);
		
		// The label is a fixed prefix plus the raw count, so count 37 shows "热度 37".
		tv_hot.setText("热度 " + hotkey.count);
		tv_key.setText(hotkey.tagName);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The size is refreshed before super notifies observers, so getCount is current when the
		// list redraws.
		count = HotKeyActivity.getKeywords(activity).size();
		
		super.notifyDataSetChanged();
	}
}
