/*
 * Dialog item handler that applies a chosen tag to a text view, showing its name and keeping its
 * value as the view's tag.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class TagSelectListener implements DialogInterface.OnClickListener {

	final SendTextWithImageActivity activity;
	final TextView view;

	public TagSelectListener(SendTextWithImageActivity activity, TextView view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tag values and names are parallel arrays indexed by the picked item.
		view.setTag(SendTextWithImageActivity.getTagValues()[which]);
		view.setText(SendTextWithImageActivity.getTagNames()[which]);
	}

}
