/*
 * Opens SuggestionActivity with mode 1; showRecommendations attaches it to the favoriteUsers row's
 * "more" link.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.SuggestionActivity;

class RecommendSuggestionListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	RecommendSuggestionListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), SuggestionActivity.class)
			.putExtra("mode", 1));
	}
}
