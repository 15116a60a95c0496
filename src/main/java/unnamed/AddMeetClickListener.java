/*
 * Opens the add-meet screen for the current party when clicked. It passes the party id as "pid"
 * and starts the screen for a result with request code 1, so the meet activity gets a callback
 * when it closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.AddMeetActivity;
import com.galvalio.android.activity.MeetActivity;

public class AddMeetClickListener implements OnClickListener {
	final MeetActivity activity;
	public AddMeetClickListener(MeetActivity meetActivity) {
		activity = meetActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddMeetActivity.class);
		intent.putExtra("pid", MeetActivity.getPartyId(activity));
		activity.startActivityForResult(intent, 1);
	}
}
