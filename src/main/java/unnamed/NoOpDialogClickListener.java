/*
 * Dialog button handler with an empty body; a click on it runs no code of its own beyond what the
 * dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.QuestionDetailActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final QuestionDetailActivity activity;
	
	public NoOpDialogClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	};
}
