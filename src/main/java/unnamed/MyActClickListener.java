/*
 * Click handler that opens MyActActivity from the party list screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.PartyListActivity;

public class MyActClickListener implements View.OnClickListener {
	final PartyListActivity activity;

	public MyActClickListener(PartyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyActActivity.class));
	}
}
