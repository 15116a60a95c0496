/*
 * Dialog button handler that closes the dialog it belongs to, whatever button index arrives in
 * which, and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PositionDetailActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener{

    final PositionDetailActivity activity;

    public DialogDismissListener(PositionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
