/*
 * Shows the share popup for the current question when the share view is tapped. The question title
 * and question id, the share link built from that id, and the activity's existing popup and share
 * clients are passed to ShareDetailActivity.showSharePopup. The popup it returns is stored back on
 * the activity so the next tap passes the current one.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class ShareClickListener implements View.OnClickListener {
	final QuestionDetailActivity activity;

	public ShareClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String title = QuestionDetailActivity.getTitleView(activity).getText().toString();

		String content = null;
		// With an empty title no popup is shown at all.
		if (StringUtils.isEmpty(title)) {
			return;
		}
		String url = "http://www.share-host.example/question/detail?qid=" + QuestionDetailActivity.getQuestionId(activity);
		PopupWindow newPopup = ShareDetailActivity.showSharePopup(activity, QuestionDetailActivity
				.getPopupWindow(activity), view, title, content, QuestionDetailActivity.getWxApi(activity),
				QuestionDetailActivity.getTencent(activity), url, QuestionDetailActivity.getOnClickListener(activity));
		QuestionDetailActivity.setPopupWindow(activity, newPopup);
	}
}
