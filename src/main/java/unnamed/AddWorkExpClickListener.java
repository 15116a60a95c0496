/*
 * Opens the work-experience editor from the list screen when the add button is tapped, passing no
 * 'data' extra, unlike the edit path in WorkExpListAdapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;

public class AddWorkExpClickListener implements View.OnClickListener {
    final AddWorkExperienceMainActivity activity;

    public AddWorkExpClickListener(AddWorkExperienceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 102 is the same one WorkExpListAdapter uses when it opens an existing
        // entry.
        activity.startActivityForResult(new Intent(activity.getActivity(), AddWorkExperienceActivity.class), 102);
    }
}
