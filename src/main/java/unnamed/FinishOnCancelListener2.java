/*
 * Finishes HotKeyActivity when the dialog this listener is attached to is cancelled, so the screen
 * does not stay open without it.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.HotKeyActivity;

public class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
	final HotKeyActivity activity;
	
	public FinishOnCancelListener2(HotKeyActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
