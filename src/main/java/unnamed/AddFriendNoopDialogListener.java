package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddFriendActivity;

/**
 * do nothing; used for cancel or dismiss.
 *
 */
public class AddFriendNoopDialogListener implements DialogInterface.OnClickListener {
	
	final AddFriendActivity activity;
	public AddFriendNoopDialogListener(AddFriendActivity activity){
		this.activity = activity;
	}

	/**
	 * Clicking any dialog button closes it, and nothing else has to happen.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//do nothing
	}

}
