/*
 * List adapter that draws each answer of the question-detail screen from QuestionDetailActivity's
 * answer list into a recycled answer_item row. Each row shows an avatar image, a name, the answer
 * text, a vote icon and a likes-and-comments line. The row count is cached and is re-read only in
 * the constructor and in notifyDataSetChanged. Any change to the answer list must therefore be
 * followed by a notifyDataSetChanged call, so that getCount matches the list.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.utils.AndroidUtil;

public class AnswerListAdapter extends BaseListAdapter {
	final QuestionDetailActivity activity;
	private int count;
	private int avatarSize;
	
	public AnswerListAdapter(QuestionDetailActivity activity) {
		this.activity = activity;
		count = QuestionDetailActivity.getAnswers(activity).size();
		// 36 dp converted to pixels once, used as both width and height of every avatar image
		// request.
		avatarSize = AndroidUtil.dipToPx(activity.getApplicationContext(), 36.0f);
	}
	
	public int getCount() {
		return count;
	};
	
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.answer_item, parent, false);
		}
		ConversationInfo info = QuestionDetailActivity.getAnswers(activity).get(position);
		ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView ivVote = (ImageView) convertView.findViewById(R.id.iv_vote);
		// The icon's visibility is set on both branches because rows are recycled and may still
		// hold the previous answer's state.
		if(info.muted){
			ivVote.setVisibility(View.VISIBLE);
			ivVote.setImageResource(R.drawable.voted_icon);
		}else{
			ivVote.setVisibility(View.INVISIBLE);;
		}
		
		
		TextView tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
		TextView tvVoteVetval = (TextView) convertView.findViewById(R.id.tv_vote_and_comment);
		
		ImageLoader.getInstance(activity.getApplicationContext()).displayImage(info.title, ivAvatar, false, avatarSize, avatarSize);
		tvName.setText(info.avatar);
		tvAnswer.setText(info.lastMessage);
		// For unreadCount 3 and status 5 this shows "获赞 3 ｜ 评论 5".
		tvVoteVetval.setText("获赞 " + info.unreadCount + " ｜ 评论 " + info.status);
		return convertView;
	};
	
	public void notifyDataSetChanged() {
		count = QuestionDetailActivity.getAnswers(activity).size();
		super.notifyDataSetChanged();
	}

}
