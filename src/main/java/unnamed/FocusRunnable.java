/*
 * InviteTabCheckListener posts this after a short delay when the search panel opens. It moves
 * focus to the search field first and then shows the soft keyboard for that same field.
 */
package unnamed;

import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.utils.AndroidUtil;

class FocusRunnable implements Runnable {
    
    final InviteTabCheckListener listener;
    
    FocusRunnable(InviteTabCheckListener _listener) {
        this.listener = _listener;
    }
    
    @Override
    public void run() {
        InviteToAnswerActivity.getSearchInput(listener.activity).requestFocus();
        AndroidUtil.showKeyboard(listener.activity.getActivity(), InviteToAnswerActivity.getSearchInput(listener.activity));
    }
}
