/*
 * Handles the Weibo SDK's authorization result for WeiboLoginActivity. A completed authorization
 * stores the access token and account info on the activity and shows a progress dialog whose
 * cancel ends the activity. It then sends either a login or a bind request, depending on the
 * activity's login state. Cancellation, an invalid token or an SDK exception close the dialog,
 * show a toast, set RESULT_CANCELED and finish.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.galvalio.android.activity.WeiboLoginActivity;
import com.galvalio.android.activity.WeiboLoginActivity.SinaWeiboInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLoginAuthListener implements WeiboAuthListener {
	
	final WeiboLoginActivity activity;
	
	public WeiboLoginAuthListener(WeiboLoginActivity a){
		this.activity = a;
	}
	
	/**
	 * finishWithFailure and finishWithError differ only in log level, warn versus info. Both close
	 * the dialog and end the activity with RESULT_CANCELED.
	 */
	private void finishWithFailure(Exception e, String msg){
		activity.dismissDialog();
		LogUtil.warn(activity.tag, msg, e);
		Toast.makeText(activity.getApplicationContext(), "绑定微博失败", Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	
	private void finishWithError(Exception e, String msg){
		activity.dismissDialog();
		LogUtil.info(activity.tag, msg, e);
		Toast.makeText(activity.getApplicationContext(), "绑定微博失败", Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	
	@Override
	public void onCancel() {
		finishWithError(null, "用户取消微博认证");
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		String uid = values.getString("uid");
		String userName = values.getString("userName");
		
		WeiboLoginActivity.setAccessToken(activity, new Oauth2AccessToken(token, expiresIn));
		WeiboLoginActivity.getAccessToken(activity).setUid(uid);
		// Checked right after the token is built, so a token the SDK already reports as invalid is
		// rejected without contacting the server.
		if(WeiboLoginActivity.getAccessToken(activity).isSessionValid()){
			WeiboLoginActivity.setSinaWeiboInfo(activity, new SinaWeiboInfo());
			WeiboLoginActivity.getSinaWeiboInfo(activity).weiboUid = uid;
			WeiboLoginActivity.getSinaWeiboInfo(activity).weiboUserName = userName;
			WeiboLoginActivity.getSinaWeiboInfo(activity).token = token;
			WeiboLoginActivity.getSinaWeiboInfo(activity).expires_in = expiresIn;
			// The dialog is shown before the request is sent, so cancelling it while waiting
			// finishes the activity through WeiboAuthCancelListener.
			activity.showProgressDialog(activity, "正在连接服务器，请稍等", new WeiboAuthCancelListener(WeiboLoginAuthListener.this));
			
			// When isLogin is true, a WeiboLogin request carrying nickname is sent; otherwise a
			// WeiboBind request carrying weiboName is sent. Both carry the token, expiry time and
			// Weibo uid.
			if(WeiboLoginActivity.isLogin(activity)){
				WeiboLogin request = new WeiboLogin(activity.getApplicationContext(), WeiboLoginActivity.getAccessToken(activity));
				request.token = WeiboLoginActivity.getAccessToken(activity).getToken();
				request.expireTime = WeiboLoginActivity.getAccessToken(activity).getExpiresTime();
				request.weiboUid = uid;
				request.nickname = userName;
				activity.sendMessage(request);
			}else{
				WeiboBind request = new WeiboBind(activity.getApplicationContext(), WeiboLoginActivity.getAccessToken(activity), true);
				request.token = WeiboLoginActivity.getAccessToken(activity).getToken();
				request.expireTime = WeiboLoginActivity.getAccessToken(activity).getExpiresTime();
				request.weiboUid = uid;
				request.weiboName = userName;
				activity.sendMessage(request);
			}
		}else{
			finishWithFailure(null, "刚获取的token过期");
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		finishWithFailure(e, "微博认证异常");
	}

}
