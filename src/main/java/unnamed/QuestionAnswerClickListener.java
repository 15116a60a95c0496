/*
 * Opens the answer detail screen for the answer id that QuestionListAdapter stores as the tag of
 * each row's answer area, sending it as the "aid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AnswerDetailActivity;

class QuestionAnswerClickListener implements View.OnClickListener {
	
	final QuestionListAdapter owner;
	
	QuestionAnswerClickListener(QuestionListAdapter owner) {
		this.owner = owner;
	}
	
	public void onClick(android.view.View view) {
		int answerId = ((Integer) view.getTag()).intValue();
		Intent intent = new Intent(owner.activity, AnswerDetailActivity.class);
		intent.putExtra("aid", answerId);
		owner.activity.startActivity(intent);
	}
}
