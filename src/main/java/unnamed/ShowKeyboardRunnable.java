/*
 * Shows the soft keyboard for a given text field when run. As a Runnable it can be posted and run
 * later, using a context taken from the activity.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShowKeyboardRunnable implements Runnable {
    final UserResumeDetailActivity activity;
    final EditText text;

    public ShowKeyboardRunnable(UserResumeDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        AndroidUtil.showKeyboard(UserResumeDetailActivity.getShowContext(activity), text);
    }
}
