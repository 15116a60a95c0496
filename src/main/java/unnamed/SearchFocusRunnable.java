/*
 * Puts focus on the search box and then opens the keyboard on it. Focus is requested first so the
 * keyboard attaches to that field.
 */
package unnamed;

import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchFocusRunnable implements Runnable {
	final SearchForAllActivity activity;

	public SearchFocusRunnable(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		SearchForAllActivity.getSearchInput(activity).requestFocus();
		AndroidUtil.showKeyboard(activity.getActivity(), SearchForAllActivity.getSearchInput(activity));
	}
	
}
