/*
 * Keeps a reference to the add-friend activity given at construction, while the dialog press it
 * handles runs no code and changes no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

/**
 * Click listener that does nothing.
 */
public class AddFriendCancelListener implements DialogInterface.OnClickListener
{

	final AddFriendFromOutsideActivity activity;

	public AddFriendCancelListener(final AddFriendFromOutsideActivity addFriendFromOutsideActivity)
	{
		this.activity = addFriendFromOutsideActivity;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
	}
}
