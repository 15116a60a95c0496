package unnamed;

import android.view.View;

import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;

class MineLoadTask implements Runnable {

	/**
	 * Fragment whose stale flags, progress bar, handler and request counter this task uses.
	 */
	final MineFragment owner;

	MineLoadTask(MineFragment mf) {
		owner = mf;
	}

	@Override
	public void run() {
		// Sends requests only while the fragment's visible flag is set.
		if (owner.isVisible) {
			if (UserPrefs.isMyInfoStale(owner.getActivity())) {
				// The flag is cleared before sending, so a second run does not repeat the request.
				UserPrefs.setMyInfoStale(owner.getActivity(), false);
				owner.pbLoading.setVisibility(View.VISIBLE);
				long uid = UserPrefs.getLoginUid(owner.getActivity());
				owner.sendServiceRequest(new UserDetailCmd(owner.getActivity(), uid));
				// Each request sent raises the counter by one; onServiceResult lowers it again for
				// the matching result.
				owner.pendingRequests++;
			}

			if (UserPrefs.isProfileStale(owner.getActivity())) {
				UserPrefs.setProfileStale(owner.getActivity(), true);
				owner.pbLoading.setVisibility(View.VISIBLE);
				long uid = UserPrefs.getLoginUid(owner.getActivity());
				owner.sendServiceRequest(new HttpGetUserProfile_Share_Wenda(owner.getActivity(), uid, null));
				owner.pendingRequests++;
			}
		} else {
			// While the fragment is not visible, the task reposts itself every 100 ms on the
			// fragment's handler until the flag is set.
			owner.handler4.postDelayed(this, 100);
		}
	}
}
