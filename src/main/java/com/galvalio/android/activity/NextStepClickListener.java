/*
 * Handles the next-step button of the mobile screen. It checks the number, and checks a password
 * only when the account has none yet, then shows the wait dialog and sends
 * HttpGetSmsCodeForAccountSafe through the activity. A failed check shows a toast and sends
 * nothing.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.procotol.HttpGetSmsCodeForAccountSafe;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.RegExpUtil;

class NextStepClickListener implements View.OnClickListener {
    final EditText etMobile;
    final BindMobileActivity activity;
    final boolean hasPwd;
    final EditText etPwd;

    NextStepClickListener(BindMobileActivity bindMobileActivity,
            EditText mobileEditText, boolean hasPassword, EditText pwdEditText) {
        this.activity = bindMobileActivity;
        this.etMobile = mobileEditText;
        this.hasPwd = hasPassword;
        this.etPwd = pwdEditText;
    }

    public void onClick(View v) {
        String mobile = etMobile.getText().toString();
        // 校验手机号
        if (CommonUtil.isEmpty(mobile)
                || !RegExpUtil.matches(mobile, "^[1][3584]\\d{9}$")) {
            Toast.makeText(activity.getApplicationContext(),
                            "请填写真实的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (hasPwd) {// 已有密码，不需要再设置密码
            activity.showWaitDialog(activity, "请稍等..", null);
            // In this case an empty string is sent as the password.
            activity.sendMsgToService(new HttpGetSmsCodeForAccountSafe(
                        activity.getApplicationContext(), mobile, ""));
            return;
        }
        // 判断密码
        String pwd = etPwd.getText().toString();
        // Both limits are inclusive: 6 and 30 characters pass, while 5 or 31 fail.
        if (CommonUtil.isEmpty(pwd) || pwd.length() < 6
                || pwd.length() > 30) {
            Toast.makeText(activity.getApplicationContext(), "密码长度6-30",
                            Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showWaitDialog(activity, "请稍等..", null);
        activity.sendMsgToService(new HttpGetSmsCodeForAccountSafe(
                                    activity.getApplicationContext(), mobile, pwd));
    }

}
