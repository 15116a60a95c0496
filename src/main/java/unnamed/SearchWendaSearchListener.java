/*
 * Search button handler: shows the loading bar, hides the button and keyboard, and sends a
 * question search for the typed keyword starting at page 0.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchWendaActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchWendaSearchListener implements View.OnClickListener {

	final SearchWendaActivity activity;

	public SearchWendaSearchListener(SearchWendaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchWendaActivity.getLoadingBar(this.activity).setVisibility(View.VISIBLE);
		SearchWendaActivity.getSearchButton(this.activity).setVisibility(View.INVISIBLE);
		AndroidUtil.hideKeyboard(this.activity, SearchWendaActivity.getSearchInput(this.activity));
		// The searched keyword is saved separately, so paging requests keep using it even if the
		// box text changes later.
		SearchWendaActivity.setLastKeyword(this.activity, SearchWendaActivity.getKeyword(this.activity));
		QuestionSearchRequest req = new QuestionSearchRequest(
				this.activity.getApplicationContext(), SearchWendaActivity.getKeyword(this.activity),
				0);
		this.activity.sendMessage(req);
	}

}
