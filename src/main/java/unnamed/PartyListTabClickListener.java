/*
 * Tab click handler that maps three tabs to distance types 0, 1 and 2 and refreshes the party list
 * when the type changes.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.PartyListActivity;

/**
 * tab栏目点击处理
 * 
 */
public class PartyListTabClickListener implements View.OnClickListener {
	final PartyListActivity activity;

	public PartyListTabClickListener(PartyListActivity partyListActivity) {
		this.activity = partyListActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_l2_tab0:
			// Tapping the tab that is already selected returns early, so no extra refresh runs.
			if (PartyListActivity.getDistanceType(this.activity) == 0) {
				return;
			}
			// The type is stored before callRefreshList, so the refresh that follows runs under
			// the new type.
			PartyListActivity.setDistanceType(this.activity, 0);
			PartyListActivity.callRefreshList(this.activity);
			break;
		case R.id.rb_l2_tab1:
			if (PartyListActivity.getDistanceType(this.activity) == 1) {
				return;
			}
			PartyListActivity.setDistanceType(this.activity, 1);
			PartyListActivity.callRefreshList(this.activity);
			break;
		case R.id.rb_l2_tab2:
			if (PartyListActivity.getDistanceType(this.activity) == 2) {
				return;
			}
			PartyListActivity.setDistanceType(this.activity, 2);
			PartyListActivity.callRefreshList(this.activity);
			break;
		default:
			break;
		}
	}
}
