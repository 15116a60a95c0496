/*
 * Keeps the clear icon and the search button in step with the search text. Non-empty text shows
 * the icon and enables the button, while empty or null text hides the icon and disables the
 * button. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.activity.group.GroupMemberList;

public class SearchTextWatcher3 implements TextWatcher {
    final ImageView clearIcon;
    final GroupMemberList memberList;

    public SearchTextWatcher3(GroupMemberList memberList, ImageView clearIcon) {
        this.memberList = memberList;
        this.clearIcon = clearIcon;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if ((text != null) && (text.length() > 0)) {
            // Each state is checked before it is changed, so repeated keystrokes leave views that
            // are already correct untouched.
            if (this.clearIcon.getVisibility() != View.VISIBLE) {
                this.clearIcon.setVisibility(View.VISIBLE);
            }
            if (!GroupMemberList.getSearchButton(this.memberList).isEnabled()) {
                GroupMemberList.getSearchButton(this.memberList).setEnabled(true);
            }

        } else {
            if (this.clearIcon.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE, so the icon keeps its layout space.
                this.clearIcon.setVisibility(View.INVISIBLE);
            }
            if (GroupMemberList.getSearchButton(this.memberList).isEnabled())
                GroupMemberList.getSearchButton(this.memberList).setEnabled(false);
        }
    }
}
