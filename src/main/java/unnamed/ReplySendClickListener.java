/*
 * Validates and sends a reply: empty content or content over 140 characters only shows a toast,
 * and otherwise a progress dialog is shown and one request goes to the activity's sendMessage. A
 * positive group share comment id selects a group reply. Otherwise position -1 selects AnswerShare
 * and any other position selects CommentShare, both built from type, content, groupId and
 * replyType.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.procotol.group.ReplyToCommentForGroup;

/**
 * 回复信息发送
 *
 *
 */
public class ReplySendClickListener implements View.OnClickListener {

	final CommonReplyActivity activity;
	final int type;
	final long groupId;
	final int replyType;

	public ReplySendClickListener(CommonReplyActivity activity, int type,
			long groupId, int replyType) {
		this.activity = activity;
		this.type = type;
		this.groupId = groupId;
		this.replyType = replyType;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(CommonReplyActivity
				.getReplyContent(activity))) {
			Toast.makeText(activity.getApplicationContext(), "请填写回复内容",
					Toast.LENGTH_SHORT).show();
		} else if (CommonReplyActivity
				.getReplyContent(activity).length() > 140) {
			// Length is counted in chars, so 140 passes and 141 is rejected.
			Toast.makeText(activity.getApplicationContext(), "字数限制140字以内",
					Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is shown before the request is built and is not dismissed in
			// this listener.
			activity.showProgressDialog(activity,
					"请稍等..", null);
			// 群回复
			if (CommonReplyActivity.getGroupShareCommentId(activity) > 0) {
				ReplyToCommentForGroup req = new ReplyToCommentForGroup(activity.getApplicationContext(),
						CommonReplyActivity.getGroupShareCommentId(activity),
						CommonReplyActivity.getReplyContent(activity));

				activity.sendMessage(req);

			} else {
				// 评论
				if (CommonReplyActivity
						.getPosition(activity) == -1) {
					AnswerShare req = new AnswerShare(
							activity.getApplicationContext(),
							type,
							CommonReplyActivity
									.getReplyContent(activity), groupId, replyType);
					activity.sendMessage(req);
				} else {
					CommentShare req = new CommentShare(
							activity.getApplicationContext(),
							type,
							CommonReplyActivity
									.getReplyContent(activity), groupId, replyType);
					activity.sendMessage(req);
				}
			}

		}
	}

}
