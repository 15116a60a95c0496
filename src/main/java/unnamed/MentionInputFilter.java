/*
 * Watches text entering the compose field and opens the @-user picker when the inserted text is
 * exactly "@".
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.galvalio.android.activity.InnerSendActivity;

public class MentionInputFilter implements InputFilter {
    
    final InnerSendActivity activity;
    final String[] texts;
    
    public MentionInputFilter(InnerSendActivity _activity, String[] _texts) {
        this.activity = _activity;
        this.texts = _texts;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The inserted text is stored in texts[0], a one-element array shared with the caller.
        // Since source holds only the newly inserted text, pasting "a@" does not open the picker.
        this.texts[0] = source.toString();
        if (texts[0] != null && texts[0].equals("@")) {
            InnerSendActivity.showAtUserPicker(activity);
        }
        // Returning null accepts the input unchanged.
        return null;
    }
}
