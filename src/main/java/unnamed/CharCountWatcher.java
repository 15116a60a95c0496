/*
 * Keeps the activity's stored content equal to the text field on every edit and shows the running
 * length out of 400 in a counter view; only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class CharCountWatcher implements TextWatcher {

	final SendTextWithImageActivity activity;
	final TextView counterView;
	
	public CharCountWatcher(SendTextWithImageActivity activity, TextView counterView) {
		this.activity = activity;
		this.counterView = counterView;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Content is stored first because the counter reads it back from the activity; for
        // example, 12 characters shows "已输入: 12/400".
        SendTextWithImageActivity.setContent(activity,s.toString());
        counterView.setText("已输入: " + SendTextWithImageActivity.getContent(activity).length() + "/400");
	}
}
