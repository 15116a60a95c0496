/*
 * Click handler for party rows that opens the party detail screen. It reads the party id from the
 * row's tag and passes it as "pid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.PartyDetailActivity;

class PartyClickListener implements OnClickListener {
	final MyPartyListAdapter adapter;
	PartyClickListener(MyPartyListAdapter myPartyListAdapter) {
		adapter = myPartyListAdapter;
	}

	@Override
	public void onClick(View v) {
		int partyId = (Integer)v.getTag();
		Intent intent = new Intent(adapter.activity, PartyDetailActivity.class).putExtra("pid", partyId);
		adapter.activity.startActivity(intent);
	}
	
}
