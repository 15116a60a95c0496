/*
 * Submits the text typed on the discussion screen. Empty text only shows a toast; otherwise a
 * progress dialog is shown and the activity's comment type picks which request is sent.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.AddDiscussActivity;
import com.galvalio.android.bean.Discuss;

/**
 * click listener for submit button.
 *
 */
public class DiscussSubmitListener implements View.OnClickListener {
	
	final AddDiscussActivity activity;
	final EditText input;   //discuss or comment input
	final Discuss discuss;  //the discuss being replied to.
	/**
	 * Read only for comment type 2, where it is passed to DiscussPublishRequest.
	 */
	final int position;
	
	public DiscussSubmitListener(AddDiscussActivity activity, EditText input, Discuss discuss, int position){
		this.activity = activity;
		this.input = input;
		this.discuss = discuss;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String content = input.getText().toString();
		if (StringUtil.isEmpty(content)) {
			Toast.makeText(activity.getApplicationContext(), "内容不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showProgressDialog(activity, "正在提交，请稍等..", null);
			// Type 1 replies to the given discuss by its id, and type 2 publishes new content with
			// position. The discuss field is dereferenced only for type 1, so it may be null when
			// the type is 2.
			if (AddDiscussActivity.getCommentType(activity) == 1) {
				activity.sendMessage(new DiscussReplyRequest(activity.getApplicationContext(), discuss.id, content));
			} else if (AddDiscussActivity.getCommentType(activity) == 2) {
				activity.sendMessage(new DiscussPublishRequest(activity.getApplicationContext(), position, content));
			}
		}
		
	}

}
