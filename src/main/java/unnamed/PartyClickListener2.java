/*
 * Opens PartyDetailActivity for a tapped party row, passing the view's Integer tag as "pid" and
 * the bound PartyBean as "partyBean".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.bean.PartyBean;

class PartyClickListener2 implements View.OnClickListener {
	final PartyListAdapter adapter;
	final PartyBean party;

	PartyClickListener2(PartyListAdapter adapter, PartyBean party) {
		this.adapter = adapter;
		this.party = party;
	}

	@Override
	public void onClick(View view) {
		// PartyListAdapter.getView sets this tag to the party's activityId; a row without an
		// Integer tag would fail here.
		int id = (Integer) view.getTag();
		Intent intent = new Intent(adapter.activity, PartyDetailActivity.class);
		intent.putExtra("pid", id);
		intent.putExtra("partyBean", party);
		adapter.activity.startActivity(intent);
	}
}
