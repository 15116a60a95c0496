/*
 * List adapter for the question list. Each wenda_list_item row shows a question's title and its
 * answer count, plus one answer with avatar and vote count when answer text is present. The title
 * and answer areas carry the question id and the answer id as their tags. The two shared click
 * listeners read those tags to open the matching detail screen. The count is cached and updated
 * only in the constructor and in notifyDataSetChanged, so changes to the question list need that
 * call.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class QuestionListAdapter extends BaseListAdapter {
	final QuestionListActivity activity;
	/**
	 * Created once and shared by every row; each listener reads the id from the tapped view's tag,
	 * so rows need no listener of their own.
	 */
	private View.OnClickListener questionClickListener = new QuestionItemClickListener(this);
	private View.OnClickListener answerClickListener = new QuestionAnswerClickListener(this);
	private int count;
	private int avatarSize;
	
	public QuestionListAdapter(QuestionListActivity activity) {
		this.activity = activity;
		count = QuestionListActivity.getQuestions(activity).size();
		avatarSize = AndroidUtil.dipToPx(activity.getApplicationContext(), 36.0f);
	}
	
	public int getCount() {
		return count;
	}
	
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.wenda_list_item, parent, false);
		}
		DomainAnswer info = QuestionListActivity.getQuestions(activity).get(position);
		
		TextView questionTextView = (TextView) convertView.findViewById(R.id.question_title);
		ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView answerTextView = (TextView) convertView.findViewById(R.id.tv_answer);
		TextView answerCountTextView = (TextView) convertView.findViewById(R.id.tv_answer_count);
		TextView voteCountTextView = (TextView) convertView.findViewById(R.id.tv_vote_count);
		View aLine = convertView.findViewById(R.id.tv_line);
		
		questionTextView.setText(info.title);
		
		View containerView = convertView.findViewById(R.id.title_ct);
		containerView.setTag(Integer.valueOf(info.questionId));
		containerView.setOnClickListener(questionClickListener);
		// containerView now refers to the answer area, so the visibility changes below apply to it
		// and not to the title area.
		containerView = convertView.findViewById(R.id.answer_ct);
		containerView.setTag(Integer.valueOf(info.answerId));
		containerView.setOnClickListener(answerClickListener);
		
		answerCountTextView.setText(String.valueOf(info.answerCount));
		
		// Both branches set visibility because rows are recycled. When the answer area is hidden,
		// its avatar, text and vote count keep the old row's values, but they are not seen.
		if (!StringUtil.isEmpty(info.answerContent)) {
			containerView.setVisibility(View.VISIBLE);
			aLine.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(activity.getApplicationContext()).displayImage(info.avatarUrl, avatarImageView, false, avatarSize, avatarSize);
			answerTextView.setText(info.answerContent);
			voteCountTextView.setText(String.valueOf(info.voteCount));
		} else {
			containerView.setVisibility(View.GONE);
			aLine.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void notifyDataSetChanged() {
		count = QuestionListActivity.getQuestions(activity).size();
		super.notifyDataSetChanged();
	}
}
