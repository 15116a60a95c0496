/*
 * Dialog button handler that opens the user list screen in at-mention lookup mode, with query type
 * 1, and waits for the chosen user to come back to the sending activity as a result.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;

public class AtUserClickListener2 implements DialogInterface.OnClickListener {

	final SendTextWithImageActivity activity;

	public AtUserClickListener2(SendTextWithImageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, ListUserInfoActivity.class);
		intent.putExtra("isFindForAt", true);
		intent.putExtra("queryType", 1);
		// The activity's onActivityResult receives the pick under request code 11.
		this.activity.startActivityForResult(intent, 11);
	}

}
