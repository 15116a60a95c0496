package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.InnerSendActivity;

/**
 * Dialog button listener that does nothing.
 * 
 *
 */
public class NoopDialogListener implements DialogInterface.OnClickListener {
	final InnerSendActivity activity;
	
	public NoopDialogListener(InnerSendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing to do here, since AlertDialog buttons dismiss the dialog themselves.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
