/*
 * Handles clicks on the endorsement screen: back closes it, the user row opens that user's
 * profile, and the commit button steps through the activity's recommend_flag states. In state 0 it
 * posts new text; in state 1 it opens the editor; in state 2 it posts changed text or returns to
 * read-only view when nothing changed. Blank input in states 0 and 2 only shows a toast.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.procotol.HttpPostEndorse;

class EndorsefForFriendActityClickListener implements View.OnClickListener {

	final EndorsefForFriendActity activity;

	EndorsefForFriendActityClickListener(EndorsefForFriendActity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back:
			activity.finish();

			break;
		case R.id.userlayout:
			activity.startActivity(new Intent(activity, UserProfileActivity.class)
					.putExtra("nickName", activity.MyName).putExtra("uid", Long.parseLong(activity.Uid + "")));
			break;
		case R.id.commit:

			if (activity.recommend_flag == 0) {
				if (activity.recommend_content.getText().toString().trim().length() > 0) {
					activity.showWaitDialog();
					// The text reaches the request through the static HttpPostEndorse.detail, set
					// before the command is built.
					HttpPostEndorse.detail = activity.recommend_content.getText().toString();
					activity.sendMsgToService(new HttpPostEndorse(activity, activity.Uid + ""));

				} else {
					activity.showShortToast("还没有输入任何推荐内容呢");
				}
			} else if (activity.recommend_flag == 1) {
				activity.last_recommend_layout.setVisibility(View.GONE);
				activity.recommend_layout.setVisibility(View.VISIBLE);
				activity.recommend__theme.setText("修改TA的推荐书");
				activity.commit.setText("完成");
				activity.recommend_flag = 2;
				// Example: with saved text "abc", LastNote becomes "abc".
				activity.LastNote = activity.recommend_content.getText().toString();
			} else if (activity.recommend_flag == 2) {
				if (activity.recommend_content.getText().toString().trim().length() > 0) {
					// Continuing the example, if the editor still holds "abc" no request is sent
					// and the screen returns to flag 1; any edit posts the new text.
					if (!activity.LastNote.equals(activity.recommend_content.getText().toString())) {
						activity.showWaitDialog();
						HttpPostEndorse.detail = activity.recommend_content.getText().toString();
						activity.sendMsgToService(new HttpPostEndorse(activity, activity.Uid + ""));
					} else {
						activity.last_recommend_layout.setVisibility(View.VISIBLE);
						activity.last_recommend_content.setText(activity.recommend_content.getText().toString());
						activity.recommend_layout.setVisibility(View.GONE);
						activity.recommend__theme.setText("修改TA的推荐书");
						activity.commit.setText("修改");
						activity.recommend_flag = 1;
					}
				} else {
					activity.showShortToast("还没有输入任何推荐内容呢");
				}
			}

			break;
		default:
			break;
		}
	}

}
