/*
 * Empties the search box on click and reopens the keyboard on it, so a new query can be typed
 * straight away.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchClearClickListener implements View.OnClickListener {

	final SearchForAllActivity activity;

	public SearchClearClickListener(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchForAllActivity.getSearchInput(activity).setText(null);
		AndroidUtil.showKeyboard(activity, SearchForAllActivity.getSearchInput(activity));
	}
	
}
