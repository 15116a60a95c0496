/*
 * When loading ends, requests the next page of registration suggestions as pageCount + 1, so after
 * page 2 it asks for page 3.
 */
package unnamed;

import com.galvalio.android.activity.RegisterSuggestionActivity;

public class SuggestionLoadMoreCallback implements LoadStateExtListener {

	final RegisterSuggestionActivity activity;

	public SuggestionLoadMoreCallback(RegisterSuggestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadEnd() {
		RegSuggestionRequest request2 = new RegSuggestionRequest(
				activity.getApplicationContext(), RegisterSuggestionActivity.getPageCount(activity) + 1);
		activity.sendMessage(request2);
	}
	
}
