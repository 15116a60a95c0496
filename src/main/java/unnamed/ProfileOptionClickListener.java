package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;

/**
 * Handles a pick in a single-choice profile dialog: shows the chosen option in textView with a
 * trailing arrow icon and saves it to the activity's user info. optionType 0 saves it as the
 * industry, 1 as the job nature, and any other value only updates the text.
 */
public class ProfileOptionClickListener implements DialogInterface.OnClickListener {
	final MyProfileActivity activity;
	final TextView textView;
	final String[] options;
	final int optionType;
	
	public ProfileOptionClickListener(MyProfileActivity activity,
			TextView textView, String[] options, int optionType) {
		this.activity = activity;
		this.textView = textView;
		this.options = options;
		this.optionType = optionType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int position) {
		// The position from the dialog must index options, so the dialog has to list these same
		// strings.
		textView.setText(options[position]);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_go_small, 0);

		switch (optionType) {
		case 0:
			MyProfileActivity.getUserInfo(activity).setIndustry(options[position]);
			break;
		case 1:
			MyProfileActivity.getUserInfo(activity).setJobnature(options[position]);
			break;
		default:
			break;
		}
		// The dialog is closed only after the value has been shown and saved.
		dialog.dismiss();
	}
}
