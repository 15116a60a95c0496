/*
 * Routes the login-choice buttons by view id. The wx button calls login on the object returned by
 * getWeixinLogin, while the sina_wb, qq and dzq buttons each start their own login activity. Ids
 * not listed are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.R;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.TencentLoginActivity;
import com.galvalio.android.activity.WeiboLoginActivity;

public class LoginMenuClickListener implements OnClickListener {
	
	final LoginMainActivity activity;
	
	public LoginMenuClickListener(LoginMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View vw) {

		switch(vw.getId()) {
		case R.id.wx_login_button://用微信登陆
			this.activity.getWeixinLogin(this.activity).login();
			break;
		case R.id.sina_wb_login_button://用新浪微博登陆
			Intent weiboIntent = new Intent(this.activity, WeiboLoginActivity.class);
			// Only this launch carries an extra: isLogin set to true for WeiboLoginActivity. The
			// qq and dzq launches pass none.
			weiboIntent.putExtra("isLogin", true);
			this.activity.startActivity(weiboIntent);
			break;
		case R.id.qq_login_button:
			Intent intent = new Intent(this.activity, TencentLoginActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.dzq_login_button://点子圈登陆
			Intent i = new Intent(this.activity, LoginActivity.class);
			this.activity.startActivity(i);
			break;
		}
	}
}
