/*
 * Click handler for the real-name form. The industry and job nature fields load their option lists
 * from the server on the first tap, behind a progress dialog, and show a choice dialog once a list
 * is present. The three photo views record slot 1, 2 or 3 as the current photo index before
 * showing the photo dialog.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.TrueNameOauthActivity;

public class TrueNameClickListener implements View.OnClickListener {

    final TrueNameOauthActivity activity;

    public TrueNameClickListener(TrueNameOauthActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.tv_industry:

            // A null or empty list counts as not loaded. This tap only sends the request, and the
            // choice dialog opens on a later tap once the list is filled.
            if (TrueNameOauthActivity.getIndustries(activity) == null || TrueNameOauthActivity.getIndustries(activity).length <= 0) {

                activity.showProgressDialog(activity, "请稍等..", null);
                activity.sendMessage(new IndustryList(activity.getApplicationContext()));

            } else {

                TrueNameOauthActivity.showChoiceDialog(activity, "选择行业", TrueNameOauthActivity.getIndustries(activity), TrueNameOauthActivity.getIndustryView(activity), 0);

            }
            break;
        case R.id.tv_jobnature:

            if (TrueNameOauthActivity.getJobNatures(activity) == null || TrueNameOauthActivity.getJobNatures(activity).length <= 0) {

                activity.showProgressDialog(activity, "请稍等..", null);
                activity.sendMessage(new JobNatureRequest(activity.getApplicationContext()));

            } else {

                TrueNameOauthActivity.showChoiceDialog(activity, "选择职业类型", TrueNameOauthActivity.getJobNatures(activity), TrueNameOauthActivity.getJobNatureView(activity), 1);

            }
            break;
        case R.id.iv1:
            // The index must be set before the dialog is shown, because the dialog's choices act
            // on this slot.
            TrueNameOauthActivity.setPhotoIndex(activity, 1);
            TrueNameOauthActivity.showPhotoDialog(activity);
            break;
        case R.id.iv2:
            TrueNameOauthActivity.setPhotoIndex(activity, 2);
            TrueNameOauthActivity.showPhotoDialog(activity);
            break;
        case R.id.iv3:
            TrueNameOauthActivity.setPhotoIndex(activity, 3);
            TrueNameOauthActivity.showPhotoDialog(activity);
            break;

        }

    }

}
