/*
 * Dialog button handler that opens ListUserInfoActivity with isFindForAt true and queryType 1,
 * started for a result with request code 1.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.ListUserInfoActivity;

public class AtUserClickListener implements DialogInterface.OnClickListener {
	final InnerSendActivity activity;
	
	public AtUserClickListener(InnerSendActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ListUserInfoActivity.class);
		intent.putExtra("isFindForAt", true);
		intent.putExtra("queryType", 1);
		// The chosen result comes back to InnerSendActivity under request code 1.
		activity.startActivityForResult(intent, 1);
	}
}
