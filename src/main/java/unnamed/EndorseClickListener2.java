/*
 * Click handler on the resume detail screen that opens the endorsement list for the applicant
 * shown.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.jsonmodel.ApplyResumeDetailJsonModel;

public class EndorseClickListener2 implements View.OnClickListener {
    final UserResumeDetailActivity activity;
    final ApplyResumeDetailJsonModel.ApplyResume resume;

    public EndorseClickListener2(UserResumeDetailActivity activity, ApplyResumeDetailJsonModel.ApplyResume resume) {
        this.activity = activity;
        this.resume = resume;
    }

    @Override
    public void onClick(View v) {
        // Passes the resume's rid under the key rid and the applicant's name under nickname; the
        // endorsement list screen must read these same keys.
        activity.startActivity(new Intent(activity, EndorseListActivity.class)
                .putExtra("rid", resume.rid).putExtra("nickname", resume.name));
    }
}
