/*
 * Same as ProfileWendaClickListener, but it opens the question from the answerQuestion entry of
 * the profile data. Its id is narrowed to int and passed as the qid extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;

public class ProfileWendaSecondClickListener implements View.OnClickListener {
	
	final UserProfileActivity activity;
	final HttpGetUserProfile_Share_Wenda data;
	
	public ProfileWendaSecondClickListener(UserProfileActivity a, HttpGetUserProfile_Share_Wenda d){
		this.activity = a;
		this.data = d;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, QuestionDetailActivity.class).putExtra("qid", (int)data.answerQuestion.id));
	}

}
