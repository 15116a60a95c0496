/*
 * Confirm handler for deleting a question: shows a wait dialog, then sends an HttpRemoveQuestion
 * request for the stored question id.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.QuestionDetailActivity;

public class DeleteQuestionConfirmListener implements DialogInterface.OnClickListener {
	final QuestionDetailActivity activity;
	final int questionId;
	
	public DeleteQuestionConfirmListener(QuestionDetailActivity activity, int questionId) {
		this.activity = activity;
		this.questionId = questionId;
	}
	
	/**
	 * The which argument is not checked, so this runs for whichever button it is attached to.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog(activity, "请稍等..", null);
		activity.sendMessage(new HttpRemoveQuestion(activity.getApplicationContext(), questionId));
	};
}
