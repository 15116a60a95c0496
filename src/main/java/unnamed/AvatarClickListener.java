/*
 * Opens the profile screen for one invite-friends row when its avatar is tapped, passing the
 * friend's name and id as extras; InviteFriendsAdapter.bindItem creates one listener per bound
 * row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;

class AvatarClickListener implements View.OnClickListener {
    
    final InviteFriendsAdapter adapter;
    final InviteFriend friend;
    
    AvatarClickListener(InviteFriendsAdapter _adapter, InviteFriend friend) {
        this.adapter = _adapter;
        this.friend = friend;
    }
    
    @Override
    public void onClick(View v) {
        // The id goes through its string form into parseLong so the extra is put as a long; an id
        // whose text is not a whole number makes parseLong throw NumberFormatException.
        adapter.activity.startActivity(new Intent(adapter.activity, UserProfileActivity.class).putExtra("nickName", this.friend.name).putExtra("uid", Long.parseLong(this.friend.id + "")));
    }
}
