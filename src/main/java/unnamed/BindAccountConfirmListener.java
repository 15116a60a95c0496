/*
 * Shows a progress dialog and sends an unbind command when the unbind dialog is confirmed.
 * AccountSafeClickListener passes true for Weibo and false for QQ. True uses the weibo_id from the
 * current user's stored profile, false uses entry 2 of the stored Tencent token array, and both go
 * through WeiboUnbindCmd with the same flag as its last argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AccountSafeActivity;
import com.galvalio.android.bean.UserInfoBean;

/**
 * request to unbind sina account or qq account when dialog is clicking confirm.
 *
 */
public class BindAccountConfirmListener implements DialogInterface.OnClickListener {
	final AccountSafeActivity activity;
	final boolean bindWeibo;
	
	public BindAccountConfirmListener(AccountSafeActivity activity, boolean bindSina) {
		this.activity = activity;
		this.bindWeibo = bindSina;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog(activity, "请稍等", null);
		
		if(bindWeibo){
			String currentWeiboId = UserInfoBean.getUserInfoForString(activity.getApplicationContext(), 
					UserPrefs.getUserId(activity.getApplicationContext()), "weibo_id");
			WeiboUnbindCmd cmd = new WeiboUnbindCmd(activity.getApplicationContext(), currentWeiboId, true);
			activity.sendMessage(cmd);
		}else{
			Object[] accessInfo = OAuthPrefs.loadTencentToken(activity.getApplicationContext());
			// Entry 2 is cast to String, so the stored array must hold a String or null at that
			// index, or the cast throws ClassCastException.
			WeiboUnbindCmd cmd = new WeiboUnbindCmd(activity.getApplicationContext(), (String)accessInfo[2], false);
			activity.sendMessage(cmd);
		}
		
	}

}
