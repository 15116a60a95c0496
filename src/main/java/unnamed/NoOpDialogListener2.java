/*
 * Dialog button handler whose onClick does nothing at all; the activity it stores is never read,
 * so choosing its button causes no request or state change.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.RecResumeActivity;

public class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final RecResumeActivity activity;

    public NoOpDialogListener2(RecResumeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
