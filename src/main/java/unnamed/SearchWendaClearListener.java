/*
 * Clear button handler: empties the question search box and shows the keyboard on it again, so the
 * user can type a new query at once.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchWendaActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchWendaClearListener implements View.OnClickListener {

	final SearchWendaActivity activity;

	public SearchWendaClearListener(SearchWendaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchWendaActivity.getSearchInput(this.activity).setText(null);
		AndroidUtil.showKeyboard(this.activity,
				SearchWendaActivity.getSearchInput(this.activity));
	}

}
