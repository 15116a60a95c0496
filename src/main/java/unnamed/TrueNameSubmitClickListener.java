/*
 * Checks the real-name certification form and starts its submission. onClick reads the five text
 * fields, then requires an industry code, a job nature code and at least one photo path, stopping
 * with a toast at the first missing item. It then shows a progress dialog wired to
 * SubmitCancelListener, fills a RealNameAuthRequest with the values and hands it to
 * TrueNameOauthActivity.uploadCertificate.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.TrueNameOauthActivity;

/**
 * 点击“提交”进行认证
 * @see TrueNameOauthActivity
 */
public class TrueNameSubmitClickListener implements View.OnClickListener {
    final TrueNameOauthActivity activity;

    public TrueNameSubmitClickListener(TrueNameOauthActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        String trueName = TrueNameOauthActivity.getTrueNameEdit(activity).getText().toString();
        String city = TrueNameOauthActivity.getCityEdit(activity).getText().toString();
        String company = TrueNameOauthActivity.getCompanyEdit(activity).getText().toString();
        String department = TrueNameOauthActivity.getDepartmentEdit(activity).getText().toString();
        String position = TrueNameOauthActivity.getPositionEdit(activity).getText().toString();

        // Each text field must be non-empty by StringUtil.isEmpty; one message covers all five, so
        // it does not say which one is missing.
        if (StringUtil.isEmpty(trueName) || StringUtil.isEmpty(city)
                || StringUtil.isEmpty(company) || StringUtil.isEmpty(department)
                || StringUtil.isEmpty(position)) {
            Toast.makeText(activity.getApplicationContext(), "请填写完整的验证信息", 0).show();
            return;
        }
        if (StringUtil.isEmpty(TrueNameOauthActivity.getIndustryCode(activity))) {
            Toast.makeText(activity.getApplicationContext(), "请选择您的行业", 0).show();
            return;
        }
        if (StringUtil.isEmpty(TrueNameOauthActivity.getJobNatureCode(activity))) {
            Toast.makeText(activity.getApplicationContext(), "请选择您的职位类型", 0).show();
            return;
        }
        // An empty photo map blocks submission; UploadImagesTask later uploads whatever paths are
        // stored in slots 1 to 3.
        if (TrueNameOauthActivity.getPhotoPaths(activity).size() == 0) {
            Toast.makeText(activity.getApplicationContext(), "请设置认证照片", 0).show();
            return;
        }
        
        // The dialog is shown before the request is built; cancelling it clears the loading flag
        // and aborts any pending upload.
        activity.showProgressDialog(activity, "正在提交认证信息..", new SubmitCancelListener(this));
        
        RealNameAuthRequest authInfo = new RealNameAuthRequest(activity.getApplicationContext());
        authInfo.realName = trueName;
        authInfo.city = city;
        authInfo.company = company;
        authInfo.department = department;
        authInfo.position = position;
        // Industry and job nature come from codes stored on the activity, not from text fields;
        // verifyImage is left unset here, and UploadImagesTask, which takes a RealNameAuthRequest,
        // fills it from the uploaded photo urls.
        authInfo.industry = TrueNameOauthActivity.getIndustryCode(activity);
        authInfo.jobNature = TrueNameOauthActivity.getJobNatureCode(activity);

        TrueNameOauthActivity.uploadCertificate(activity, authInfo);
    }
}
