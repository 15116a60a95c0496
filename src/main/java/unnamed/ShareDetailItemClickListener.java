/*
 * Handles taps on comment rows in the share-detail list. It maps the adapter position to an index
 * in the comment list. Then, by the tapped view's `Integer` tag, it opens either a reply screen or
 * the commenter's profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ShareDetailItemClickListener implements AdapterView.OnItemClickListener {

	private ShareDetailActivity activity;

	public ShareDetailItemClickListener(ShareDetailActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long itemId) {
		Integer index = (Integer) itemView.getTag();

		// Rows with no tag, such as the headers, are ignored.
		if (index != null) {
			// the list has two header rows before the comments
			int realIndex = position - 2;
			CommentItem comment = (CommentItem) ShareDetailActivity.getCommentList(activity).get(realIndex);

			// Tag 3 opens a reply, skipped when the comment is the current user's own; the result
			// returns with request code 2. Tag 12 opens the commenter's profile. Any other tag
			// does nothing.
			if (index == 3) {

				if (comment.userId != UserPrefs.getCurrentUserId(activity.getApplicationContext())) {

					Intent intent = new Intent(activity,
							CommonReplyActivity.class);
					intent.putExtra("title", comment.userName);
					// The reply screen gets the comment's list index, the share id, the author's
					// uid and the comment id, so the result can be matched to the row.
					intent.putExtra("position", realIndex);
					intent.putExtra("shareId", ShareDetailActivity.getBaguaId(activity));
					intent.putExtra("replyTargetUid", comment.userId);
					intent.putExtra("commentId", comment.id);

					activity.startActivityForResult(intent, 2);
				}

			} else if (index == 12) {
				Intent profileIntent = new Intent(activity,
						UserProfileActivity.class);
				profileIntent.putExtra("uid", comment.userId);
				activity.startActivity(profileIntent);
			}
		}
	}
}
