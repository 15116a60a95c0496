/*
 * Positive action of the confirm dialog for one received resume: it shows a loading state and then
 * sends a ComfireInCMD built from the item's applyId and the row position given at construction.
 * The item and position are fixed when the listener is made, so each dialog acts on the row that
 * opened it.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel;
import com.galvalio.android.procotol.recruit.ComfireInCMD;

public class ConfirmInDialogListener implements DialogInterface.OnClickListener{
    final RecResumeActivity activity;
    final RecResumeListJsonModel.RecResumeItem item;
    final int position;

    public ConfirmInDialogListener(RecResumeActivity activity, RecResumeListJsonModel.RecResumeItem item, int position){
        this.activity = activity;
        this.item = item;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecResumeActivity.showConfirmLoading(activity);
        RecResumeActivity.sendConfirmInCommand(activity, new ComfireInCMD(RecResumeActivity.getConfirmContext(activity), item.applyId, position));
    }
}
