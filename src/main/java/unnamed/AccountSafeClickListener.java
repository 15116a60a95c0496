/*
 * Routes clicks on the account-security screen's rows to an action chosen by view id: open the
 * mobile binding screen, show the email dialog, open password change, or bind or unbind Weibo and
 * QQ. Each branch reads stored user info or stored OAuth tokens. That state decides whether a
 * login or binding activity starts or the activity's unbind dialog is shown. Ids not listed fall
 * through and do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.AccountSafeActivity;
import com.galvalio.android.activity.BindMobileActivity;
import com.galvalio.android.activity.ModifyPasswordActivity;
import com.galvalio.android.activity.TencentLoginActivity;
import com.galvalio.android.activity.WeiboLoginActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * click listener for elements in AccountSafeActivity
 *
 */
public class AccountSafeClickListener implements View.OnClickListener {
	
	final AccountSafeActivity activity;
	
	public AccountSafeClickListener(AccountSafeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.change_mobile_container:
			Intent changeMobileIntent = new Intent(activity, BindMobileActivity.class);
			activity.startActivity(changeMobileIntent);
			break;
		case R.id.change_email_container:
			AccountSafeActivity.showEmailDialog(activity, AccountSafeActivity.isEmailBound(activity));
			break;
		case R.id.tv_modify_pwd:
			// Password change is offered only when the current user's stored profile has an email
			// or a mobile number. If both are empty, a toast is shown and the method returns
			// before any activity starts.
			long currentUserId = UserPrefs.getUserId(activity.getApplicationContext());
			String email = UserInfoBean.getUserInfoForString(activity.getApplicationContext(), currentUserId, "email");
			String phone = UserInfoBean.getUserInfoForString(activity.getApplicationContext(), currentUserId, "mobile");
			
			if(StringUtil.isEmpty(email) && StringUtil.isEmpty(phone)){
				Toast.makeText(activity.getApplicationContext(), "请先设置邮箱或者绑定手机", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent modifyPasswordIntent = new Intent(activity, ModifyPasswordActivity.class);
			activity.startActivity(modifyPasswordIntent);
			break;
		case R.id.tv_bind_sina:
			Oauth2AccessToken weiboToken = OAuthPrefs.loadWeiboToken(activity.getApplicationContext());
			// Weibo counts as bound only when the stored token has a positive expiry time and a
			// non-empty token string. Then the unbind dialog is shown with true; otherwise
			// WeiboLoginActivity opens with isLogin set to false.
			if(weiboToken.getExpiresTime() > 0 && !StringUtil.isEmpty(weiboToken.getToken())){
				AccountSafeActivity.showUnbindDialog(activity, true);
			}else{
				Intent bindWeiboIntent = new Intent(activity, WeiboLoginActivity.class);
				bindWeiboIntent.putExtra("isLogin", false);
				activity.startActivity(bindWeiboIntent);
			}
			break;
		case R.id.tv_bind_qq:
			Object[] qqToken = OAuthPrefs.loadTencentToken(activity.getApplicationContext());
			
			// QQ is treated as unbound if entry 0 or entry 2 of the stored Tencent token array is
			// null, which opens TencentLoginActivity with isBind true. Otherwise the unbind dialog
			// is shown with false.
			if(qqToken[0] == null || qqToken[2] == null){
				Intent bindQQIntent = new Intent(activity, TencentLoginActivity.class);
				bindQQIntent.putExtra("isBind", true);
				activity.startActivity(bindQQIntent);
			}else{
				AccountSafeActivity.showUnbindDialog(activity, false);
			}
			break;
		}
		
	}

}
