/*
 * Turns the keyboard's search action in the invite-to-answer search field into a click on the
 * given button, so both paths run the same handler; other actions return false and keep their
 * default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.galvalio.android.activity.InviteToAnswerActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    
    final InviteToAnswerActivity activity;
    final Button button;
    
    public SearchEditorActionListener(InviteToAnswerActivity _activity, Button _button) {
        this.activity = _activity;
        this.button = _button;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // performClick runs whatever OnClickListener the button has and also returns true to
            // consume the action.
            this.button.performClick();
            return true;
        }
        return false;
    }
}
