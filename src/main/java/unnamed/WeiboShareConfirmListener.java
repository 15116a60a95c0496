/*
 * Posts the text typed in the share dialog to Weibo with the stored Weibo token when the dialog is
 * confirmed. WeiboShareCallback handles the result and dismisses the progress dialog shown here.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * listener for share action that user clicks confirm on share dialog.
 *
 */
public class WeiboShareConfirmListener implements DialogInterface.OnClickListener {
	
	final AddFriendFromOutsideActivity activity;
	final EditText input;
	final String text;
	
	public WeiboShareConfirmListener(AddFriendFromOutsideActivity activity, EditText inputView, String text){
		this.activity = activity;
		this.input = inputView;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String content = input.getText().toString();
    	// Text must be 1 to 140 characters as counted by String.length, i.e. UTF-16 units. For
    	// example, 140 passes, while 141 or an empty box shows a toast and returns before the
    	// progress dialog appears.
    	if(StringUtil.isEmpty(content) || content.length() > 140){
    		Toast.makeText(activity.getApplicationContext(), "字数限制1-140", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	activity.showProgressDialog(activity, "请稍等..", null);
    	Oauth2AccessToken token = OAuthPrefs.loadWeiboToken(activity.getApplicationContext());
    	StatusesAPI sendApi = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY", token);
    	// update receives the content, two fixed "0.0" strings and a callback that keeps this
    	// listener so it can reach the activity.
    	sendApi.update(content, "0.0", "0.0", new WeiboShareCallback(this));
	}

}
