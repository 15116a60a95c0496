/*
 * Opens the question detail screen for the question id that QuestionListAdapter stores as the tag
 * of each row's title area, sending it as the "qid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.QuestionDetailActivity;

class QuestionItemClickListener implements View.OnClickListener {
	
	final QuestionListAdapter owner;
	
	QuestionItemClickListener(QuestionListAdapter owner) {
		this.owner = owner;
	}
	
	public void onClick(android.view.View view) {
		int questionId = ((Integer) view.getTag()).intValue();
		Intent intent = new Intent(owner.activity, QuestionDetailActivity.class);
		intent.putExtra("qid", questionId);
		owner.activity.startActivity(intent);
	}
}
