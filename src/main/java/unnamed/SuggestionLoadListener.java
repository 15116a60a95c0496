/*
 * Requests the next batch of suggested users when the list reaches its end; the start of a load
 * does nothing.
 */
package unnamed;

import com.galvalio.android.activity.SuggestionActivity;

public class SuggestionLoadListener implements LoadStateExtListener {

	final SuggestionActivity activity;

	public SuggestionLoadListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
		// Passes the activity's mode, its page number plus 20, a count of 20 and true for a
		// load-more request.
		this.activity.sendMessage(new SuggestionUserList(this.activity.getApplicationContext(),
				SuggestionActivity.getMode(this.activity), SuggestionActivity.getPageNum(this.activity) + 20, 20, true));
	}
}
