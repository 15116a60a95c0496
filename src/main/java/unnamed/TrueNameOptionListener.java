/*
 * Handles a pick in an option dialog: it shows the chosen string in the text view and stores that
 * same string as the industry code for type 0 or the job nature code for type 1, then dismisses
 * the dialog. Any other type only sets the text.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvalio.android.activity.TrueNameOauthActivity;

public class TrueNameOptionListener implements DialogInterface.OnClickListener {

    final TrueNameOauthActivity activity;

    final TextView              textView;

    final String[]              options;

    final int                   type;

    public TrueNameOptionListener(TrueNameOauthActivity activity, TextView textView, String[] options, int type) {

        this.activity = activity;
        this.textView = textView;
        this.options = options;
        this.type = type;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        textView.setText(options[which]);
        switch (type) {
        case 0:
            TrueNameOauthActivity.setIndustryCode(activity, options[which]);
            break;
        case 1:
            TrueNameOauthActivity.setJobNatureCode(activity, options[which]);
            break;
        }
        dialog.dismiss();

    }

}
