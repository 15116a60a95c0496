/*
 * Click handler for the complaint screen: back finishes the activity, and send checks the text and
 * sends a TouSuCMD for the job id. A toast is shown instead when the text is blank or the
 * isSubmitting check fails.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.TouSuActivity;
import com.galvalio.android.procotol.recruit.TouSuCMD;

public class TouSuClickListener implements View.OnClickListener {

    final TouSuActivity activity;

    public TouSuClickListener(TouSuActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.back:
            activity.finish();
            break;
        case R.id.send:
            if (TouSuActivity.isSubmitting(activity)) {

                // Blankness is judged on the trimmed text, but the untrimmed text is what gets
                // sent.
                String content = TouSuActivity.getContentEdit(activity).getText().toString().trim();
                if (content.length() > 0) {

                    activity.showLoadingDialog();

                    // content is a static field on TouSuCMD, so it must be set before the command
                    // is built and sent.
                    TouSuCMD.content = TouSuActivity.getContentEdit(activity).getText().toString();
                    activity.sendMessage(new TouSuCMD(activity.getApplicationContext(), TouSuActivity.getJobId(activity)));

                } else {

                    activity.showToast("投诉内容不能为空");

                }

            } else {

                activity.showToast("投诉失败，请检查网络链接");

            }
            break;
        default:
            break;
        }

    }

}
