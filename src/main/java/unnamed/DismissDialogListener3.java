/*
 * Closes its dialog when pressed; FriendCardClickListener sets it as the schoolmate prompt's
 * positive button.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final FriendCardClickListener parent;

	DismissDialogListener3(FriendCardClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
