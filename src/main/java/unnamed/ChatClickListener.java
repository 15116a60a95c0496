/*
 * Click handler on the resume detail screen that opens the chat screen with the applicant from the
 * captured resume.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.jsonmodel.ApplyResumeDetailJsonModel;

public class ChatClickListener implements View.OnClickListener {
    final UserResumeDetailActivity activity;
    final ApplyResumeDetailJsonModel.ApplyResume resume;

    public ChatClickListener(UserResumeDetailActivity activity, ApplyResumeDetailJsonModel.ApplyResume resume) {
        this.activity = activity;
        this.resume = resume;
    }

    @Override
    public void onClick(View v) {
        // The uid is cast to long before it goes into the extra, so the chat screen must read it
        // as a long under the key uid; the applicant's name goes under userName.
        activity.startActivity(new Intent(UserResumeDetailActivity.getActivityContext(activity),
                ChatActivity.class).putExtra("uid", (long) resume.uid).putExtra(
                "userName", resume.name));
    }
}
