/*
 * Commits text typed in an input dialog: it shows the text in activity.valueText, stores it in
 * activity.params under the given key, then hides the keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SaveTextDialogListener implements DialogInterface.OnClickListener {
    final AddWorkExperienceActivity activity;
    final EditText input;
    final String key;

    public SaveTextDialogListener(AddWorkExperienceActivity activity, EditText input, String key) {
        this.activity = activity;
        this.input = input;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // valueText is the row view that WorkExpItemClickListener set before it opened the dialog.
        activity.valueText.setText(input.getText().toString());
        activity.params.put(key, input.getText().toString());
        AndroidUtil.hideKeyboard(input.getContext(), input);
    }
}
