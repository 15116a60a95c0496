package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

/**
 * does nothing when an invite dialog button is clicked.
 *
 */
public class InviteDialogNoopListener implements DialogInterface.OnClickListener {
	
	final AddFriendFromOutsideActivity activity;
	
	public InviteDialogNoopListener(AddFriendFromOutsideActivity activity){
		this.activity = activity;
	}

	/**
	 * Clicking any dialog button closes it, and nothing else has to happen here.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//do nothing
	}

}
