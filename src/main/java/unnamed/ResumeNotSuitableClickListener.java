/*
 * Click handler for a row's not-suitable button: it keeps the item and position captured at bind
 * time and, on click, asks the activity to show the not-suitable dialog with the item's applyId
 * and that position; no other field of the item is read.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel;

class ResumeNotSuitableClickListener implements View.OnClickListener{
    final ResumeListAdapter owner;
    final RecResumeListJsonModel.RecResumeItem item;
    final int position;

    ResumeNotSuitableClickListener(ResumeListAdapter owner, RecResumeListJsonModel.RecResumeItem item, int position){
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RecResumeActivity.showNotSuitableDialog(owner.activity, item.applyId, position);
    }
}
