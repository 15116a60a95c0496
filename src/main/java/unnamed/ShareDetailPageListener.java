/*
 * Paging callbacks for the share detail list; they send the activity request commands keyed by its
 * bagua id and page index.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailPageListener implements LoadStateExtListener {
	final ShareDetailActivity activity;

	public ShareDetailPageListener(ShareDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onLoadStart() {
		// Load start shows the loading bar and asks for page 0 of QuestionDetail, whatever the
		// list type.
		ShareDetailActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
		activity.sendMessage(new QuestionDetail(activity.getApplicationContext(),
				ShareDetailActivity.getBaguaId(activity), 0));
	}

	@Override
	public void onLoadEnd() {
		// Load end asks for the next page (pageIndex + 1) of the current tab: GoodUserListCommand
		// for type 1, GetForwardUsersCmd for 2 and QuestionDetail for 3. Any other type requests
		// nothing.
		if (ShareDetailActivity.getListType(activity) == 1) {
			activity.sendMessage(new GoodUserListCommand(activity.getApplicationContext(),
					ShareDetailActivity.getBaguaId(activity), ShareDetailActivity.getPageIndex(activity) + 1));
		} else if (ShareDetailActivity.getListType(activity) == 2) {
			activity.sendMessage(new GetForwardUsersCmd(activity.getApplicationContext(),
					ShareDetailActivity.getBaguaId(activity), ShareDetailActivity.getPageIndex(activity) + 1));
		} else if (ShareDetailActivity.getListType(activity) == 3) {
			activity.sendMessage(new QuestionDetail(activity.getApplicationContext(),
					ShareDetailActivity.getBaguaId(activity), ShareDetailActivity.getPageIndex(activity) + 1));
		}

	}
}
