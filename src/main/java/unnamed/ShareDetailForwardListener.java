/*
 * Opens the share popup for a share-detail item. The link is built from the item id, and the popup
 * returned is stored back on the activity so later calls get it.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailForwardListener implements View.OnClickListener {
	
	final ShareDetailActivity activity;
	
	public ShareDetailForwardListener(ShareDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View forwardButton) {
		// The link is the detail URL with the current item id appended as `qid`.
		String forwardUrl = "http://www.app.example/share/detail?qid=" + ShareDetailActivity.getBaguaId(activity);
		// The two calls differ only in their fourth argument. A forwarded item (original id above
		// 0) passes the share time; an original item passes the share user id. Every other
		// argument is the same.
		if (ShareDetailActivity.getOriginalId(activity) > 0) {
			ShareDetailActivity.setSharePopup(activity, ShareDetailActivity.showSharePopup(activity, ShareDetailActivity.getSharePopup(activity),forwardButton,
					ShareDetailActivity.getShareTime(activity), ShareDetailActivity.getFirstImageName(activity),ShareDetailActivity.getWxApi(activity),ShareDetailActivity.getTencentApi(activity),forwardUrl, ShareDetailActivity.getActionClickListener(activity)));
		} else {
			ShareDetailActivity.setSharePopup(activity, ShareDetailActivity.showSharePopup(activity, ShareDetailActivity.getSharePopup(activity), forwardButton,
							ShareDetailActivity.getShareUserId(activity), ShareDetailActivity.getFirstImageName(activity),ShareDetailActivity.getWxApi(activity),ShareDetailActivity.getTencentApi(activity),forwardUrl,ShareDetailActivity.getActionClickListener(activity)));
		}
	}
}
