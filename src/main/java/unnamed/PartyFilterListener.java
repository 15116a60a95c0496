/*
 * Switches the user's party list between joined (type 1) and published (type 3) parties when the
 * radio selection changes. It resets the page size to 20, refills the shared list from stored
 * parties, updates the adapter and scroll position, then posts a refresh 100 ms later.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.bean.PartyBean;

public class PartyFilterListener implements OnCheckedChangeListener {
	final MyActActivity activity;
	public PartyFilterListener(MyActActivity myActActivity) {
		activity = myActActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		MyActActivity.setPageSize(activity, 20);
		// The list is cleared before the switch. An id that matches neither button leaves the list
		// empty while the filter type keeps its old value.
		MyActActivity.getParties(activity).clear();
		switch (checkedId) {
		case R.id.rb_my_join:
			MyActActivity.setPartyFilterType(activity, 1);
			MyActActivity.getParties(activity).addAll(PartyBean.getPartysByRelWithMe(activity.getApplicationContext(), 
					1, 20));
			break;
		case R.id.rb_my_publish:
			MyActActivity.setPartyFilterType(activity, 3);
			MyActActivity.getParties(activity).addAll(PartyBean.getPartysByRelWithMe(activity.getApplicationContext(), 
					3, 20));
			break;
		default:
			break;
		}
		
		MyActActivity.getAdapter(activity).notifyDataSetChanged();
		if(MyActActivity.getListView(activity).isRefreshing()) {
			MyActActivity.getListView(activity).setRefreshComplete(false, null);
		}
		MyActActivity.getListView(activity).setSelection(0);
		MyActActivity.getHandler(activity).postDelayed(new PartyListRefreshTask(this), 100);
	}
}
