/*
 * Switches the share detail screen between three tabs, chosen by the id of the clicked container:
 * 1 for the good count, 2 for the share count and 3 for the comment count. Switching records the
 * new list type, moves the arrow background to the chosen container, shows only that tab's loading
 * bar and requests page 0 of its data. The adapter and ShareDetailPageListener read the same list
 * type later.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailTabClickListener implements View.OnClickListener {
	final ShareDetailActivity activity;

	public ShareDetailTabClickListener(ShareDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {

		// Clicks are ignored while the main loading bar is visible, so the tab cannot change in
		// the middle of a load.
		if (ShareDetailActivity.getLoadingBar(activity).getVisibility() != View.VISIBLE) {
			// The page index is reset even when the current tab is clicked again and nothing is
			// reloaded.
			ShareDetailActivity.setPageIndex(activity, 0);
			switch (v.getId()) {
			case R.id.good_count_container:
				// Clicking the tab that is already active does nothing more.
				if (ShareDetailActivity.getListType(activity) != 1) {
					ShareDetailActivity.setListType(activity, 1);
					ShareDetailActivity.getGoodCountContainer(activity).setBackgroundResource(R.drawable.bottom_arrow);
					ShareDetailActivity.getShareCountContainer(activity).setBackgroundDrawable(null);
					ShareDetailActivity.getCommentCountContainer(activity).setBackgroundDrawable(null);

					ShareDetailActivity.getFirstLoadingBar(activity).setVisibility(View.VISIBLE);
					ShareDetailActivity.getSecondLoadingBar(activity).setVisibility(View.GONE);
					ShareDetailActivity.getThirdLoadingBar(activity).setVisibility(View.GONE);
					// Page 0 restarts paging; ShareDetailPageListener then asks for pageIndex + 1.
					activity.sendMessage(new GoodUserListCommand(activity.getApplicationContext(),
							ShareDetailActivity.getBaguaId(activity), 0));
				}
				break;

			case R.id.share_count_container:
				if (ShareDetailActivity.getListType(activity) != 2) {
					ShareDetailActivity.setListType(activity, 2);
					ShareDetailActivity.getGoodCountContainer(activity).setBackgroundDrawable(null);
					ShareDetailActivity.getShareCountContainer(activity).setBackgroundResource(R.drawable.bottom_arrow);
					ShareDetailActivity.getCommentCountContainer(activity).setBackgroundDrawable(null);

					ShareDetailActivity.getFirstLoadingBar(activity).setVisibility(View.GONE);
					ShareDetailActivity.getSecondLoadingBar(activity).setVisibility(View.VISIBLE);
					ShareDetailActivity.getThirdLoadingBar(activity).setVisibility(View.GONE);
					activity.sendMessage(new GetForwardUsersCmd(activity.getApplicationContext(),
							ShareDetailActivity.getBaguaId(activity), 0));
				}
				break;

			case R.id.comment_count_container:
				if (ShareDetailActivity.getListType(activity) != 3) {
					ShareDetailActivity.setListType(activity, 3);
					ShareDetailActivity.getGoodCountContainer(activity).setBackgroundDrawable(null);
					ShareDetailActivity.getShareCountContainer(activity).setBackgroundDrawable(null);
					ShareDetailActivity.getCommentCountContainer(activity).setBackgroundResource(R.drawable.bottom_arrow);

					ShareDetailActivity.getFirstLoadingBar(activity).setVisibility(View.GONE);
					ShareDetailActivity.getSecondLoadingBar(activity).setVisibility(View.GONE);
					ShareDetailActivity.getThirdLoadingBar(activity).setVisibility(View.VISIBLE);
					activity.sendMessage(new QuestionDetail(activity.getApplicationContext(),
							ShareDetailActivity.getBaguaId(activity), 0));
				}

				break;
			}
		}
	}
}
