/*
 * Opens SuggestionActivity with mode 2 from the famousUsers row's "more" link;
 * FriendCardClickListener opens the same screen for the pro-user entry.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.SuggestionActivity;

class ExpertSuggestionListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	ExpertSuggestionListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), SuggestionActivity.class)
			.putExtra("mode", 2));
	}
}
