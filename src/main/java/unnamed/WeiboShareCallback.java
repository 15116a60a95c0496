/*
 * Handles the result of the Weibo status update sent by WeiboShareConfirmListener. Both callbacks
 * first check that the activity reference still yields an object, then dismiss the progress
 * dialog. Each then posts one follow-up task with runOnUiThread, for success, expired
 * authorization, a failure with a known code, or an error that cannot be parsed.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * callback for share action.
 *
 */
class WeiboShareCallback implements RequestListener {
	
	final WeiboShareConfirmListener owner;
	
	WeiboShareCallback(WeiboShareConfirmListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete(String arg0) {
		if(AddFriendFromOutsideActivity.getActivityRef(owner.activity).get() != null){
			owner.activity.dismissDialog();
			owner.activity.runOnUiThread(new SendWeiboSuccessTask(this));
		}
	}


	@Override
	public void onWeiboException(WeiboException arg0) {
		if(AddFriendFromOutsideActivity.getActivityRef(owner.activity).get() != null){
			owner.activity.dismissDialog();
			LogUtil.error(owner.activity.tag, "sendWeiboAPI.send() error.");
			String errorJson = arg0.getLocalizedMessage();
			
			// The exception message is parsed as JSON and its error_code is read. Code 21327
			// clears the stored Weibo token fields and posts AuthExpiredDialogTask, and any other
			// code posts SendFailToastTask. A message that is not JSON or lacks error_code throws
			// into the catch, which posts SendFailRetryToastTask.
			try {
				JSONObject jObj = new JSONObject(errorJson);
				int errorCode = jObj.getInt("error_code");
				
				if(21327 == errorCode){
					//expired or cancelled
					OAuthPrefs.saveWeiboTokenFields(owner.activity.getApplicationContext(), "",  0, "");
					owner.activity.runOnUiThread(new AuthExpiredDialogTask(this));
				}else{
					owner.activity.runOnUiThread(new SendFailToastTask(this));
				}
				
			} catch (Exception e) {
				owner.activity.runOnUiThread(new SendFailRetryToastTask(this));
				LogUtil.warn(owner.activity.tag, "weibo error json parse exception", e);
			}
			
		}
		
	}

}
