/*
 * Sends the fragment's recommendation and user-info requests once its views are bound.
 */
package unnamed;

class DataLoadRunnable implements Runnable {
	final FindFriendFragment fragment;
	
	DataLoadRunnable(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// retry until the fragment's views have been bound
		if (fragment.viewCreated2) {
			// Counts the two requests below; onServiceResult decrements it per reply and dismisses
			// the dialog at zero.
			fragment.pendingRequestCount = 2;
			fragment.showProgressDialog(fragment.getActivity(), "请稍等..", null);
			fragment.sendServiceRequest(new RecommendUserListRequest(fragment.getAppContext()));
			long uid = AppConfig.getUid(fragment.getActivity());
			fragment.sendServiceRequest(new UserInfoRequest(fragment.getActivity(), uid));
		} else {
			// Polls every 100 ms on the fragment's handler until onCreateView sets the flag.
			fragment.handler.postDelayed(this, 100);
		}
	}
}
