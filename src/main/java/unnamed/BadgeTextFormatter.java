/*
 * A text-view callback that replaces any number above 99 with "..." so a badge stays short; text
 * that is not a number is logged and left as it is.
 */
package unnamed;

import android.widget.TextView;

class BadgeTextFormatter implements TextViewListener {

	final MessageTabFragment tab;

	BadgeTextFormatter(MessageTabFragment mt) {
		tab = mt;
	}

	@Override
	public void onTextClick(TextView view) {
		try {
			// A value of 100 becomes "..." and 99 stays unchanged. Text such as "..." itself
			// throws here and lands in the catch block.
			if (Integer.parseInt(view.getText().toString()) > 99) {
				view.setText("...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
