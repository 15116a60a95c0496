/*
 * Closes the suggestion activity whenever the dialog this listener is attached to is cancelled,
 * for example with the back key.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SuggestionActivity;

public class FinishOnCancelListener3 implements DialogInterface.OnCancelListener {

	final SuggestionActivity activity;

	public FinishOnCancelListener3(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
