/*
 * Validates the address typed into the email dialog. If it passes, the keyboard is hidden, a
 * progress dialog is shown and a profile update carrying the new email is sent; otherwise only a
 * toast is shown. The update is built from the current user's stored profile with just the email
 * replaced, so the other fields go out as stored.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.AccountSafeActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AndroidUtil;

/**
 * post request to modify email when dialog clicks ok.
 *
 */
public class ChangeEmailConfirmListener implements
		DialogInterface.OnClickListener {
	
	final AccountSafeActivity activity;
	final EditText input;
	
	public ChangeEmailConfirmListener(AccountSafeActivity activity, EditText inputView) {
		super();
		this.activity = activity;
		this.input = inputView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String email = input.getText().toString();
		
		String pattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		
		if(!StringUtil.isEmpty(email) && RegexUtil.matches(email, pattern)){
			AndroidUtil.hideKeyboard(activity.getApplicationContext(), input);
			activity.showProgressDialog(activity, "请稍等..", null);
			
			//init current userinfo
			AccountSafeActivity.setUserInfo(activity, 
					UserInfoBean.getUserInfo(activity.getApplicationContext(), UserPrefs.getUserId(activity.getApplicationContext())));
			AccountSafeActivity.getUserInfo(activity).setEmail(email);

			ModifyProfileRequest request = new ModifyProfileRequest(activity.getApplicationContext(),
					AccountSafeActivity.getUserInfo(activity).getModifyUserInfoJson(activity.getApplicationContext()));
			activity.sendMessage(request);
		}else{
			Toast.makeText(activity.getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
		}
		
	}

}
