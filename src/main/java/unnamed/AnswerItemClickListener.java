/*
 * Opens the detail screen of a tapped answer in the question-detail list, passing the answer's
 * type field as the "aid" extra.
 */
package unnamed;

import android.content.Intent;
import android.widget.AdapterView;

import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.QuestionDetailActivity;

public class AnswerItemClickListener implements OnListItemClickListener {
	final QuestionDetailActivity activity;
	
	public AnswerItemClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
		// List positions run two ahead of the answer list: position 2 reads getAnswers().get(0).
		ConversationInfo info = QuestionDetailActivity.getAnswers(activity).get(position - 2);
		activity.startActivity(new Intent(activity.getActivity(), AnswerDetailActivity.class).putExtra("aid", info.type));
	};
}
