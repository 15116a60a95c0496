/*
 * On click, marks the activity's resume as unsuitable via the static setUnsuitable helper, passing
 * the resumeId field read at click time and 0.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

public class UserResumeDetailUnsuitableListener implements View.OnClickListener {
    final UserResumeDetailActivity activity;
    public UserResumeDetailUnsuitableListener(UserResumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserResumeDetailActivity.setUnsuitable(activity, activity.resumeId, 0);
    }
}
