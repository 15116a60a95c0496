/*
 * Dialog button handler tied to a CreateResumeActivity; its onClick body is empty, so a press does
 * nothing beyond the dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    final CreateResumeActivity activity;

    public DismissDialogListener(CreateResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
