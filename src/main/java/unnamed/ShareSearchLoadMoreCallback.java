/*
 * Fetches the next page of share search results when loading ends, showing the progress bar in
 * place of the search button.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchShareActivity;

public class ShareSearchLoadMoreCallback implements LoadStateExtListener {
	final SearchShareActivity activity;

	public ShareSearchLoadMoreCallback(SearchShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadEnd() {
		SearchShareActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		SearchShareActivity.getSearchButton(activity).setVisibility(View.INVISIBLE);
		// Starts at totalCount + 1, so after 10 results it asks from 11. The flag is true here,
		// while the first search sends false.
		ShareSearchRequest request = new ShareSearchRequest(activity.getApplicationContext(), SearchShareActivity.getKeyword(activity), SearchShareActivity.getTotalCount(activity) + 1, true);
		activity.sendMessage(request);
	}
	
}
