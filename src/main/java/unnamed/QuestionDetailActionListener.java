/*
 * Dispatches the action buttons of the question detail screen by view id: invite to answer, write
 * an answer, share and delete. While the answer list is refreshing, every button only shows a wait
 * toast and nothing else runs. Each case reads the question id and title text from
 * QuestionDetailActivity at the moment of the tap.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.TextEditCommonActivity;

public class QuestionDetailActionListener implements View.OnClickListener {
	final QuestionDetailActivity activity;
	
	public QuestionDetailActionListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (QuestionDetailActivity.getAnswerListView(activity).isRefreshing()) {
			Toast.makeText(activity.getApplicationContext(), "正在加载数据，请稍等", Toast.LENGTH_SHORT).show();
		} else {
			switch (v.getId()) {
			case R.id.bt_invite_to_answer:
				activity.startActivity(new Intent(activity.getActivity(), InviteToAnswerActivity.class).putExtra("qid",
						QuestionDetailActivity.getQuestionId(activity)));// 邀请回答
				break;

			case R.id.bt_my_answer:
				// When isAllowAnswer returns true, only the toast shows. Otherwise the editor
				// opens in mode 2, with the question id as targetId and the title text as
				// strValue, for a result with request code 1.
				if (QuestionDetailActivity.isAllowAnswer(activity)) { // 已经回答过,不能再次回答
					Toast.makeText(activity.getApplicationContext(), "您已经回答过该问题了", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, TextEditCommonActivity.class);
					intent.putExtra("mode", 2);
					intent.putExtra("targetId", QuestionDetailActivity.getQuestionId(activity));
					intent.putExtra("strValue", QuestionDetailActivity.getTitleView(activity).getText().toString());
					activity.startActivityForResult(intent, 1);
				}
				break;
			case R.id.iv_share_to_dzq:

				// Sharing needs a non-empty title; with an empty one the tap does nothing. The
				// title text fills both titleStr and bottomContent, and forwardType "question" is
				// sent together with the question id as forwardId.
				if (!StringUtil.isEmpty(QuestionDetailActivity.getTitleView(activity).getText().toString())) {
					Intent intent3 = new Intent(activity, InnerSendActivity.class);
					intent3.putExtra("userName", QuestionDetailActivity.getUserName(activity));
					intent3.putExtra("titleStr", QuestionDetailActivity.getTitleView(activity).getText().toString());
					intent3.putExtra("bottomContent", QuestionDetailActivity.getTitleView(activity).getText().toString());
					intent3.putExtra("isOriginal", true);
					intent3.putExtra("forwardId", QuestionDetailActivity.getQuestionId(activity));
					intent3.putExtra("forwardType", "question");
					activity.startActivity(intent3);
				}
				break;
			case R.id.bt_delete:
				// Deletion goes through showDeleteDialog with the current question id and does not
				// remove anything directly.
				QuestionDetailActivity.showDeleteDialog(activity, QuestionDetailActivity.getQuestionId(activity));
				break;
			}
		}
	}
}
