/*
 * Returns the chosen company tags to the caller, setting RESULT_OK with activity.selectedTags as
 * the 'data' string list before finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.CompanyTagActivity;

public class TagConfirmListener implements View.OnClickListener {
    final CompanyTagActivity activity;

    public TagConfirmListener(CompanyTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectedTags must be an ArrayList of String to fit putStringArrayListExtra.
        activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", activity.selectedTags));
        activity.finish();
    }
}
