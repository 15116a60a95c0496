/*
 * Dialog click handler for the profile screen whose onClick takes no action of its own, whatever
 * button index is passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.UserProfileActivity;

public class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
	
	final UserProfileActivity activity;
	
	public EmptyDialogClickListener2(UserProfileActivity a){
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
