/*
 * Empties the share search box on click and reopens the keyboard on it. The text change reaches
 * any watcher attached to the box.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareSearchClearListener implements View.OnClickListener {

	final SearchShareActivity activity;

	public ShareSearchClearListener(SearchShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchShareActivity.getSearchInput(activity).setText(null);
		AndroidUtil.showKeyboard(activity, SearchShareActivity.getSearchInput(activity));
	}
}
