/*
 * Opens AddFriendActivity; bindViews attaches it to the search-friend icon found in the fragment's
 * root view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AddFriendActivity;

class AddFriendClickListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	AddFriendClickListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
	}
}
