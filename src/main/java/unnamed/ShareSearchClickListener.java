/*
 * Starts a share search on click. It shows the progress bar in place of the search button, hides
 * the keyboard and sends a ShareSearchRequest from offset 0 with the flag false.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareSearchClickListener implements View.OnClickListener {

	final SearchShareActivity activity;

	public ShareSearchClickListener(SearchShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchShareActivity.getProgressBar(activity).setVisibility(View.VISIBLE);;
		SearchShareActivity.getSearchButton(activity).setVisibility(View.INVISIBLE);
		AndroidUtil.hideKeyboard(activity, SearchShareActivity.getSearchInput(activity));
		// The keyword comes from the activity, where ShareSearchTextWatcher stores it on each
		// change, not from the box directly.
		ShareSearchRequest request = new ShareSearchRequest(activity.getApplicationContext(), SearchShareActivity.getKeyword(activity), 0, false);
		activity.sendMessage(request);
	}
}
