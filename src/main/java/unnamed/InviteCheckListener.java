/*
 * Keeps the invite-friends screen's selected-id list in step with one row's checkbox. Each click
 * adds the friend id from the checkbox tag when the box is checked and removes it when the box is
 * unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.InviteFriendsListActivity;

class InviteCheckListener implements View.OnClickListener {
    
    final InviteFriendsAdapter adapter;
    final CheckBox checkBox;
    
    InviteCheckListener(InviteFriendsAdapter _adapter, CheckBox cb) {
        this.adapter = _adapter;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            InviteFriendsListActivity.getSelectedIds(adapter.activity).add(new Integer((Integer)checkBox.getTag()));
        } else {
            // Wrapping the tag as an Integer object makes remove match by value through
            // remove(Object), rather than treating the id as a list index.
            InviteFriendsListActivity.getSelectedIds(adapter.activity).remove(new Integer((Integer)checkBox.getTag()));
        }
    }
}
