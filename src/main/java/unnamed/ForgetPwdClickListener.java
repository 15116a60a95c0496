/*
 * Submit handler for the forgotten-password form that checks the account text as an email address
 * when it contains "@" and as a mobile number otherwise, then sends HttpForgetPwd with that text
 * and the extra string.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.ForgetPwdActivity;

public class ForgetPwdClickListener
  implements View.OnClickListener
{
  final String extra;
  final EditText accountInput;
  final ForgetPwdActivity activity;

  public ForgetPwdClickListener(ForgetPwdActivity activity, EditText accountInput, String extra)
  {
    this.activity = activity;
    this.accountInput = accountInput;
    this.extra = extra;
  }

  public void onClick(View v)
  {
    String content = this.accountInput.getText().toString();
    if (StringUtil.isEmpty(content)) {
      Toast.makeText(this.activity.getApplicationContext(), "请填写注册账号", Toast.LENGTH_SHORT).show();
      return;
    }
    // 1 marks an email account and 2 a phone number; paths that leave it at 0 return before any
    // request.
    int resultCode = 0;
    if (content.contains("@"))
    {
      if (!RegexUtil.matches(content, "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"))
      {
        Toast.makeText(this.activity.getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
        return;
      }
      resultCode = 1;
    }
    else
    {
      // Exactly 11 digits starting with 1 and then 3, 5, 8 or 4, so "13812345678" passes and
      // "12812345678" fails.
      if (!RegexUtil.matches(content, "^[1][3584]\\d{9}$"))
      {
        Toast.makeText(this.activity.getApplicationContext(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
        return;
      }
      resultCode = 2;
    }
    this.activity.showProgressDialog(this.activity, "正在提交，请稍等", null);
    HttpForgetPwd request = new HttpForgetPwd(this.activity.getApplicationContext(), content, this.extra);
    request.resultCode = resultCode;
    this.activity.sendMessage(request);
  }
}
