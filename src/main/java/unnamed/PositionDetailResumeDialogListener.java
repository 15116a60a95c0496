/*
 * Dialog button handler on the job detail screen that dismisses the dialog and then opens
 * CreateResumeActivity, whatever button index is passed. The detail screen is the launching
 * context, so the resume screen opens on top of it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;

public class PositionDetailResumeDialogListener implements DialogInterface.OnClickListener
{
    final PositionDetailActivity activity;

    public PositionDetailResumeDialogListener(PositionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, CreateResumeActivity.class));
    }
}
