/*
 * Click handler for a row's confirm button: it keeps the item and position captured by
 * ResumeListAdapter at bind time and, on click, asks the owner's activity to show the confirm
 * dialog for them.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel;

class ResumeItemClickListener implements View.OnClickListener{
    final ResumeListAdapter owner;
    final RecResumeListJsonModel.RecResumeItem item;
    final int position;

    ResumeItemClickListener(ResumeListAdapter owner, RecResumeListJsonModel.RecResumeItem item, int position){
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RecResumeActivity.showConfirmDialog(this.owner.activity, item, position);
    }
}
