/*
 * Submit handler for the password-change form. It reads the three fields, checks them in a fixed
 * order, shows a short toast for the first failure and stops there. Only input that passes every
 * check shows a progress dialog, sends a ModifyPasswordRequest with the old and new passwords, and
 * hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.ModifyPasswordActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ModifyPasswordClickListener implements OnClickListener {
	final ModifyPasswordActivity activity;
	final EditText oldPwdText;
	final EditText newPwdText;
	final EditText confirmPwdText;
	
	public ModifyPasswordClickListener(ModifyPasswordActivity modifyPasswordActivity
			, EditText oldpwd, EditText newpwd, EditText confirmpwd) {
		activity = modifyPasswordActivity;
		oldPwdText = oldpwd; newPwdText = newpwd; confirmPwdText = confirmpwd;
	}

	@Override
	public void onClick(View v) {
		String oldpwd = oldPwdText.getText().toString();
		String newpwd = newPwdText.getText().toString();
		String confirmpwd = confirmPwdText.getText().toString();
		
		// The old password is required only while the tips view is not visible. When the tips view
		// is visible, an empty old password passes this check.
		if(ModifyPasswordActivity.getTipsView(activity).getVisibility() != View.VISIBLE && StringUtils.isEmpty(oldpwd)) {
			Toast.makeText(activity.getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isEmpty(newpwd) || StringUtils.isEmpty(confirmpwd)) {
			Toast.makeText(activity.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else if(newpwd.length() > 30 || confirmpwd.length() > 30) {
			Toast.makeText(activity.getApplicationContext(), "密码长度30位以内", Toast.LENGTH_SHORT).show();
		} else if(newpwd.length() < 6 || confirmpwd.length() < 6) {
			Toast.makeText(activity.getApplicationContext(), "密码长度6位或以上", Toast.LENGTH_SHORT).show();
		} else if(!newpwd.equals(confirmpwd)) {
			Toast.makeText(activity.getApplicationContext(), "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			activity.showProgressDialog(activity, "正在提交，请稍等..", null);
			activity.sendMessage(new ModifyPasswordRequest(
					activity.getApplicationContext(), oldpwd, newpwd));
			AndroidUtil.hideCurrentKeyboard(activity);
		}
	}

}
