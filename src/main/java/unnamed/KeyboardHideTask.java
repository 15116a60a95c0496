/*
 * Runnable that, when run, shows the soft keyboard for the given EditText using a context taken
 * from the activity; it keeps no state beyond the two fields.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.utils.AndroidUtil;

public class KeyboardHideTask implements Runnable{
    final RecResumeActivity activity;
    final EditText input;

    public KeyboardHideTask(RecResumeActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
    }
    @Override
    public void run() {
        AndroidUtil.showKeyboard(RecResumeActivity.getShowContext(activity), input);
    }
}
