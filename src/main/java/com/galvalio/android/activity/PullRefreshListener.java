/*
 * Connects list gestures to paging. A pull does nothing here; a bottom click requests the page
 * after currentPageIndex with the same mode and tag, and the activity appends it when the reply
 * arrives.
 */
package com.galvalio.android.activity;

import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.HttpGetCommonShareList;

class PullRefreshListener implements OnPullRefreshListener {
	final CommonShareListActivity activity;

	PullRefreshListener(CommonShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartRefresh() {
	}

	@Override
	public void onBottomClick() {
		HttpGetCommonShareList cmd = new HttpGetCommonShareList(
				activity.getActivity(), activity.mode,
				activity.currentPageIndex + 1);
		cmd.tagName = activity.customTitle;
		activity.sendMsgToService(cmd);
	}
}
