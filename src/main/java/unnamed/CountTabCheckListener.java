/*
 * Switches a party list row between its registration panel and its discussion panel when one of
 * the row's two count radio buttons is checked; PartyListAdapter2 creates one of these for each
 * bound row and passes in both container views.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;

class CountTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PartyListAdapter2 adapter;
    final View applyContainer;
    final View talkContainer;
    
    CountTabCheckListener(final PartyListAdapter2 adapter, final View applyContainer, final View talkContainer) {
        this.adapter = adapter;
        this.applyContainer = applyContainer;
        this.talkContainer = talkContainer;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rb_apply_count:
            // Acts only when the chosen panel is hidden, so checking a tab whose panel already
            // shows changes nothing; each branch shows one container and sets the other GONE.
            if (applyContainer.getVisibility() != View.VISIBLE) {
                applyContainer.setVisibility(View.VISIBLE);
                talkContainer.setVisibility(View.GONE);
            }
            break;
        case R.id.rb_talk_count:
            if (talkContainer.getVisibility() != View.VISIBLE) {
                talkContainer.setVisibility(View.VISIBLE);
                applyContainer.setVisibility(View.GONE);
            }
            break;
        // Any other id leaves both containers as they are.
        default:
            break;
        }
    }
}
