/*
 * Dialog item handler for InnerSendActivity that inserts the chosen entry followed by one space
 * and places the cursor right after that space.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.InnerSendActivity;

/**
 * Inserts the chosen item into the edit text at the cursor.
 * 
 *
 */
public class InsertTagDialogListener implements DialogInterface.OnClickListener {
	final InnerSendActivity activity;
	final CharSequence[] sequences;
	
	public InsertTagDialogListener(InnerSendActivity activity, CharSequence[] sequences) {
		this.activity = activity;
		this.sequences = sequences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
				.getSelectionStart();
		String topicStr = InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
				.getText().toString();
		// A cursor at the end appends. For example, text "hi" with cursor 2 and item "#a" gives
		// "hi#a " with the cursor at 2+2+1=5.
		if (index >= topicStr.length()) {
			InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
					.append(this.sequences[which] + " ");
			InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
					.setSelection(index + this.sequences[which].length() + 1);
		} else {
			// Otherwise the text is split at the cursor. For example, "abc" with cursor 1 and item
			// "#t" becomes "a#t bc" with the cursor at 1+2+1=4.
			CharSequence text = topicStr.subSequence(0, index);
			text = text + this.sequences[which].toString() + " ";
			text = text + topicStr.substring(index);
			InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
					.setText(text);
			InnerSendActivity.getEditText(InsertTagDialogListener.this.activity)
					.setSelection(index + this.sequences[which].length() + 1);
		}
	}
}
