/*
 * Send button handler that checks the post, shows a progress or upload dialog, and starts sending.
 * It rejects empty content and content over 400 characters, and a post outside a group must have a
 * share type chosen. Group notifies are sent here directly; all other posts go to sendShare with
 * the share type tag.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.procotol.group.SendGroupNotify;
import com.galvalio.android.utils.AndroidUtil;

public class SendClickListener2 implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	
	public SendClickListener2(SendTextWithImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
            if (StringUtils.isEmpty(SendTextWithImageActivity.getContent(activity))) {
                    Toast.makeText(activity.getApplicationContext(),
                                    "请填写内容", Toast.LENGTH_SHORT).show();
                    return;
            }
            // The limit is inclusive: 400 characters pass and 401 are rejected.
            if (SendTextWithImageActivity.getContent(activity).length() > 400) {
                    Toast.makeText(activity.getApplicationContext(), "字数限制400字以内",
                                    Toast.LENGTH_SHORT).show();
                    return;
            }
            // The chosen share type is kept as the tag of the share type view; null or -1 means no
            // type was chosen.
            Integer tag = (Integer) SendTextWithImageActivity.getShareTypeView(activity).getTag();
		// Only posts with group id 0 need a type; group posts skip this check.
		if (SendTextWithImageActivity.getGroupId(activity) == 0 && (tag == null || tag == -1)) {
			AndroidUtil.hideKeyboard(activity.getActivity(),
					SendTextWithImageActivity.getContentEdit(activity));
			Toast.makeText(activity.getApplicationContext(),
					"请选择分享类型", Toast.LENGTH_SHORT).show();
			return;
		}
		AndroidUtil.hideCurrentKeyboard(activity);
		// With no photos a plain progress dialog opens; with photos the upload dialog opens, and
		// cancelling it also aborts the current request and resets the progress display.
		if (SendTextWithImageActivity.getImagePaths(activity).size() == 0) {
			activity.showProgressDialog(activity,"正在发布..",
					new SendCancelListener(this));
		} else {
			SendTextWithImageActivity.showUploadDialog(activity, new UploadCancelListener(this));
		}
		// A group notify carries only the group id, content and mentioned users, and the method
		// returns before sendShare.
		if (SendTextWithImageActivity.getGroupId(activity) > 0&& SendTextWithImageActivity.isGroupNotify(activity)) {
			activity.sendMessage(new SendGroupNotify(activity.getApplicationContext(),
					SendTextWithImageActivity.getGroupId(activity), SendTextWithImageActivity.getContent(activity),
					SendTextWithImageActivity.getMentionedUsers(activity)));
			return;
		}
            SendTextWithImageActivity.sendShare(activity,tag);
	}
}
