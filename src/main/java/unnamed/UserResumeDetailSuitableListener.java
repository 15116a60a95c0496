package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

/**
 * On click, marks the activity's resume as suitable via the static setSuitable helper, passing the
 * resumeId field read at click time and 0.
 */
public class UserResumeDetailSuitableListener implements View.OnClickListener {
    final UserResumeDetailActivity activity;
    public UserResumeDetailSuitableListener(UserResumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserResumeDetailActivity.setSuitable(activity, activity.resumeId, 0);
    }
}
