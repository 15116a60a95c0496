/*
 * Opens MyProfileActivity with request code 11 from the schoolmate dialog and closes the dialog;
 * the fragment's onActivityResult only forwards the result to super.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.activity.MyProfileActivity;

class ProfileRedirectListener implements DialogInterface.OnClickListener {
	final FriendCardClickListener parent;
	ProfileRedirectListener(FriendCardClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int position) {
		Intent intent = new Intent(parent.fragment.getActivity(),
				MyProfileActivity.class);
		parent.fragment.startActivityForResult(intent, 11);
		dialog.dismiss();

	}
}
