/*
 * Click handler for the share-detail screen. It handles agree, comment, forwarding into the app
 * and opening the original item. All state comes from static accessors on `ShareDetailActivity`.
 * Results of the comment and forward screens come back through the request codes 1 and 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;

public class ShareDetailActionListener implements View.OnClickListener {

	private ShareDetailActivity activity;

	public ShareDetailActionListener(ShareDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// While the loading bar is visible, every action is refused with a toast, because ids and
		// author data may not be loaded yet.
		if (ShareDetailActivity.getLoadingBar(activity).getVisibility() == View.VISIBLE) {
			Toast.makeText(activity.getApplicationContext(), "正在加载数据..", 0).show();
			return;
		}
		switch (v.getId()) {
		case R.id.bt_agree:
			// The progress dialog is shown before the request is sent, and the code that handles
			// the response is expected to dismiss it.
			activity.showProgressDialog(activity, "请稍等..", null);
			activity.sendMessage(new AgreeRequest(activity.getApplicationContext(),
					ShareDetailActivity.getBaguaId(activity), 1));
			break;
		case R.id.bt_comment_bagua:
			Intent intent;
			intent = new Intent(activity, TextEditCommonActivity.class);
			// Mode 4 with the item id as `targetId` and the author id as `strValue` opens the text
			// editor for a comment; request code 1 identifies its result.
			intent.putExtra("mode", 4);
			intent.putExtra("targetId", ShareDetailActivity.getBaguaId(activity));
			intent.putExtra("strValue", ShareDetailActivity.getAuthorId(activity));

			activity.startActivityForResult(intent, 1);

			break;
		case R.id.iv_share_to_dzq:
			// Forwarding needs a non-empty shared item id.
			if (!StringUtil.isEmpty(ShareDetailActivity.getSharedItemId(activity))) {
				Intent pickIntent = new Intent(activity, InnerSendActivity.class);
				pickIntent.putExtra("userName", ShareDetailActivity.getUserNameView(activity).getText().toString());
				pickIntent.putExtra("titleStr", ShareDetailActivity.getSharedItemId(activity));
				pickIntent.putExtra("bottomContent", ShareDetailActivity.getFirstTextContent(activity));
				// An original id above 0 together with a share tag marks an item that is itself a
				// forward. The original id and type are passed along with the current id.
				// Otherwise this item is the original: `isOriginal` is set and its own id is sent
				// with type `share`.
				if(ShareDetailActivity.getOriginalId(activity) > 0 && !StringUtil.isEmpty(ShareDetailActivity.getShareTag(activity))){
					AppLogger.error(activity.tag, "转转");
					pickIntent.putExtra("forwardId", ShareDetailActivity.getOriginalId(activity));
					pickIntent.putExtra("forwardType", ShareDetailActivity.getShareTag(activity));
					pickIntent.putExtra("currentId", ShareDetailActivity.getBaguaId(activity));
				}else{
					AppLogger.error(activity.tag, "首转");
					pickIntent.putExtra("isOriginal", true);
					pickIntent.putExtra("forwardId", ShareDetailActivity.getBaguaId(activity));
					pickIntent.putExtra("forwardType", "share");
				}

				activity.startActivityForResult(pickIntent, 3);
			}
			break;
		case R.id.tv_look_ori:
			// A null share tag does nothing. Each known tag opens its own detail screen with the
			// original id under the extra key that screen reads: `baguaId`, `qid`, `pid` or `tid`.
			// An unknown tag is only logged.
			if (ShareDetailActivity.getShareTag(activity) != null) {
				if(ShareDetailActivity.getShareTag(activity).equals("share")){
	        		activity.startActivity(new Intent(activity, ShareDetailActivity.class).putExtra("baguaId", ShareDetailActivity.getOriginalId(activity)));
	        	}else if(ShareDetailActivity.getShareTag(activity).equals("question")){
	        		activity.startActivity(new Intent(activity, QuestionDetailActivity.class).putExtra("qid", ShareDetailActivity.getOriginalId(activity)));
	        	}else if(ShareDetailActivity.getShareTag(activity).equals("party")){
	        		activity.startActivity(new Intent(activity, PartyDetailActivity.class).putExtra("pid", ShareDetailActivity.getOriginalId(activity)));
	        	}else if(ShareDetailActivity.getShareTag(activity).equals("group-share")){
	        		activity.startActivity(new Intent(activity, GroupShareDetailActivity.class).putExtra("tid", ShareDetailActivity.getOriginalId(activity)));
	        	}else if(ShareDetailActivity.getShareTag(activity).equals("job")){
            		activity.startActivity(new Intent(activity.getActivity(), PositionDetailActivity.class).putExtra("pid", ShareDetailActivity.getOriginalId(activity)));
            	}else{
	        		AppLogger.error(activity.tag,"unknow forwardType : "+ShareDetailActivity.getShareTag(activity));
	        	}
			}
			break;
		}
	}
}
