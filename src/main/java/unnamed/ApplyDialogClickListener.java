/*
 * Dialog button handler that sends a CancelPartyCommand, with the party's id and the stored
 * position, after showing a wait dialog on the detail activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.PartyDetailActivity;

public class ApplyDialogClickListener implements DialogInterface.OnClickListener
{
	final PartyDetailActivity activity;
	final int position;

	public ApplyDialogClickListener(PartyDetailActivity partyDetailActivity, int position)
	{
		this.activity = partyDetailActivity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// A negative position turns the click into a no-op: no dialog is shown and no request is
		// sent.
		if (position >= 0) {
			activity.showProgressDialog(activity, "请稍等..", null);
			activity.sendMessage(new CancelPartyCommand(this.activity.getApplicationContext(), PartyDetailActivity.getPartyId(this.activity), position));
		}
	}
}
