/*
 * Switches the search page when a type radio button is checked. If the box already holds text, it
 * reruns the search for the new type from offset 0. Pages 1, 2 and 3 stand for all, share and
 * question. The search button and load-more callback read the same page values.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchForAllActivity;

public class SearchTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SearchForAllActivity activity;

	public SearchTypeCheckListener(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		final String searchKey = SearchForAllActivity.getSearchInput(activity).getText().toString();
		// The page is stored before any search, so later button taps and load-more calls use the
		// new type even when no search is sent here.
		switch (checkedId) {
		case R.id.rb_all_content:
			SearchForAllActivity.setPage(activity, 1);
			break;
		case R.id.rb_share_content:
			SearchForAllActivity.setPage(activity, 2);
			break;
		case R.id.rb_wenda_content:
			SearchForAllActivity.setPage(activity, 3);
			break;

		default:
			break;
		}

		if (!StringUtil.isEmpty(searchKey)) {
			switch (checkedId) {
			case R.id.rb_all_content:
				// A progress dialog appears only if the inline progress bar is not already
				// visible, so two loading indicators are not shown at once.
				if (SearchForAllActivity.getProgressBar(activity).getVisibility() != View.VISIBLE) {
					activity.showProgressDialog(activity, "请稍等..", null);
				}

				SearchWendaCmd searchAllCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, null, 0);
				activity.sendMessage(searchAllCmd);
				break;
			case R.id.rb_share_content:
				if (SearchForAllActivity.getProgressBar(activity).getVisibility() != View.VISIBLE) {
					activity.showProgressDialog(activity, "请稍等..", null);
				}
				
				SearchWendaCmd searchShareCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, "share", 0);
				activity.sendMessage(searchShareCmd);

				break;
			case R.id.rb_wenda_content:
				if (SearchForAllActivity.getProgressBar(activity).getVisibility() != View.VISIBLE) {
					activity.showProgressDialog(activity, "请稍等..", null);
				}

				SearchWendaCmd searchQuestionCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, "question", 0);
				activity.sendMessage(searchQuestionCmd);
				break;
			}
		}
	}
}
