/*
 * Dialog item handler that inserts the chosen symbol plus a trailing space into the content box at
 * the caret, then moves the caret past the insert.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class SymbolInsertListener implements DialogInterface.OnClickListener {

	final SendTextWithImageActivity activity;
	final CharSequence[] sequences;

	public SymbolInsertListener(SendTextWithImageActivity activity,
			CharSequence[] sequences) {
		super();
		this.activity = activity;
		this.sequences = sequences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int position = SendTextWithImageActivity.getContentEdit(this.activity).getSelectionStart();
		String text = SendTextWithImageActivity.getContentEdit(this.activity).getText().toString();
		// Caret at the end: append. Example: text "ab", caret 2, symbol "#x" gives "ab#x " with
		// the caret at 2 + 1 + 2 = 5, after the space.
		if (position >= text.length()) {
			SendTextWithImageActivity.getContentEdit(this.activity).append(sequences[which] + " ");
			SendTextWithImageActivity.getContentEdit(this.activity).setSelection(position + 1
					+ sequences[which].length());
		} else {
			// Caret inside the text: the symbol and space are spliced in at the caret and the
			// whole text is replaced.
			SendTextWithImageActivity.getContentEdit(this.activity).setText(
					text.subSequence(0, position) + sequences[which].toString()
							+ " " + text.substring(position));
			SendTextWithImageActivity.getContentEdit(this.activity).setSelection(position + 1
					+ sequences[which].length());
		}
	}

}
