/*
 * Starts a search from the search box and rejects empty input. It shows the progress bar in place
 * of the search button, hides the keyboard and sends a SearchWendaCmd from offset 0. The command's
 * type follows the activity's page: 1 sends a null type, 2 "share", 3 "question".
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchButtonClickListener2 implements View.OnClickListener {
	final SearchForAllActivity activity;

	public SearchButtonClickListener2(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String searchKey = SearchForAllActivity.getSearchInput(activity).getText().toString();
		if (StringUtil.isEmpty(searchKey)) {
			Toast.makeText(activity.getApplicationContext(), "请输入内容",Toast.LENGTH_SHORT).show();
			return;
		}
		// An invisible button receives no clicks, so the search can't be resubmitted from it while
		// it stays hidden.
		SearchForAllActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		SearchForAllActivity.getSearchButton(activity).setVisibility(View.INVISIBLE);
		AndroidUtil.hideKeyboard(activity, SearchForAllActivity.getSearchInput(activity));
		
		// Page values other than 1 to 3 send no command.
		if (SearchForAllActivity.getPage(activity) == 1) {// 全部
			SearchWendaCmd searchAllCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, null, 0);
			activity.sendMessage(searchAllCmd);
		} else if (SearchForAllActivity.getPage(activity) == 2) {// 分享
			SearchWendaCmd searchShareCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, "share", 0);
			activity.sendMessage(searchShareCmd);
		} else if (SearchForAllActivity.getPage(activity) == 3) {// 问答
			SearchWendaCmd searchQuestionCmd = new SearchWendaCmd(activity.getApplicationContext(), searchKey, "question", 0);
			activity.sendMessage(searchQuestionCmd);
		}
	}
}
