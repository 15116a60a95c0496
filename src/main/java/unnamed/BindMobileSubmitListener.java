/*
 * Validates a phone number, and a password unless phoneOnly is set, then shows a progress dialog
 * and sends a MobileBindSendRequest; any failed check shows a toast and sends nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.BindMobileActivity;

public class BindMobileSubmitListener implements View.OnClickListener {

    final BindMobileActivity activity;

    final EditText phoneInput;

    final boolean phoneOnly;

    final EditText passwordInput;

    public BindMobileSubmitListener(BindMobileActivity activity, EditText phoneInput,
            boolean phoneOnly, EditText password) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.phoneOnly = phoneOnly;
        this.passwordInput = password;
    }

    @Override
    public void onClick(View v) {

        String mobile = phoneInput.getText().toString();

        // The pattern takes exactly 11 digits: 1, then 3, 5, 8 or 4, then nine digits; for example
        // 13000000000 passes, while 12000000000 and the 10-digit 1300000000 fail.
        if (StringUtil.isEmpty(mobile)
                || !RegexUtil.matches(mobile, "^[1][3584]\\d{9}$")) {
            Toast.makeText(activity.getApplicationContext(), "请填写真实的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneOnly) {
            activity.showProgressDialog(activity, "请稍等..", null);
            activity.sendMessage(new MobileBindSendRequest(
                    activity.getApplicationContext(), mobile, ""));
        } else {
            String pwd = passwordInput.getText().toString();
            // Length is checked inclusively: 6 to 30 characters pass, so 5 or 31 characters show
            // the length toast.
            if (StringUtil.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 30) {
                Toast.makeText(activity.getApplicationContext(), "密码长度6-30", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.showProgressDialog(activity, "请稍等..", null);
            activity.sendMessage(new MobileBindSendRequest(
                    activity.getApplicationContext(), mobile, pwd));
        }
    }
}
