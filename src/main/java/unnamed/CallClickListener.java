/*
 * Click handler on the resume detail screen that starts a phone call to the mobile number stored
 * in the captured applicant resume.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.jsonmodel.ApplyResumeDetailJsonModel;

public class CallClickListener implements View.OnClickListener {
    final UserResumeDetailActivity activity;
    final ApplyResumeDetailJsonModel.ApplyResume resume;

    public CallClickListener(UserResumeDetailActivity activity, ApplyResumeDetailJsonModel.ApplyResume resume) {
        this.activity = activity;
        this.resume = resume;
    }

    @Override
    public void onClick(View v) {
        // The tel: URI is built by plain concatenation, so the number is used exactly as stored;
        // ACTION_CALL dials directly instead of opening the dialer, which Android only permits
        // with the CALL_PHONE permission.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + resume.mobile)));
    }
}
