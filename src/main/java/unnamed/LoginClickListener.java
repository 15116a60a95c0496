/*
 * Dispatches clicks on the login screen by view id. Tapping the logo hides the keyboard, and the
 * forgot-password and register buttons open their activities. The login button checks the inputs
 * and then starts a login through LoginCmd.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.ForgetPwdActivity;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.utils.AndroidUtil;

public class LoginClickListener implements OnClickListener {

	final LoginActivity activity;
	
	public LoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View vw) {
		switch(vw.getId()) {
		case R.id.iv_logo:
			AndroidUtil.hideCurrentKeyboard(this.activity);
			break;
		case R.id.tv_forget_pwd:
			// The "type" extra goes to ForgetPwdActivity with every forgot-password launch.
			this.activity.startActivity(new Intent(this.activity, ForgetPwdActivity.class).putExtra("type", "dianziq"));
			break;
		case R.id.bt_register://注册按钮
			Intent intent = new Intent(this.activity, RegisterActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.bt_login://登录按钮
			String account = this.activity.getAccountInput(this.activity).getText().toString();
			String password = this.activity.getPasswordInput(this.activity).getText().toString();
			// If either field is empty, a toast is shown and nothing else happens: no dialog, no
			// command.
			if(StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) 
			{
				Toast.makeText(this.activity.getApplicationContext(), "请填写账号或者密码", Toast.LENGTH_SHORT).show();
			}else 
			{
				// The progress dialog is shown before LoginCmd is sent so the screen waits on the
				// request; it is not dismissed here.
				this.activity.showProgressDialog(this.activity, "奋力登录中，请稍等！", null);
				this.activity.sendMessage(new LoginCmd(this.activity.getApplicationContext(), account, password));
			}
			break;
		}
	}

}
