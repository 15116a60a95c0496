/*
 * Deferred start-up work for the personal tab. It polls every 100 ms through the activity's
 * handler until the activity reports its data loaded, then sends up to two requests, one for each
 * of two preference flags. Each request that is sent shows the loading bar and increments the
 * activity's pending-request counter.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.activity.MyMainActivity;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;

public class MyMainStartupTask implements Runnable {
	final MyMainActivity activity;
	public MyMainStartupTask(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}
	
	/**
	 * Once the activity's data is loaded, requests the user info and the
	 * share/wenda profile if flagged; otherwise retries after 100 ms.
	 */
	@Override
	public void run() {
		boolean loaded = MyMainActivity.isDataLoaded(activity);
		if(loaded) {
			boolean needLoadUserInfo = DZQPrefrence.isNeedRefreshTabMine(activity.getActivity());
			if(needLoadUserInfo) {
				// The flag is cleared before sending, so a later run will not repeat the request
				// even if this one fails.
				DZQPrefrence.setIsNeedRefreshTabMine(activity.getActivity(), false);
				MyMainActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
				long uid = DZQPrefrence.getMyUid(activity.getActivity());
				activity.sendMessage(new SocketGetUserDetailCmd(activity.getActivity(), uid));
				MyMainActivity.incrementPendingRequests(activity);
			}
			if(DZQPrefrence.isNeedRefreshTabMine2(activity.getActivity())) {
				DZQPrefrence.setIsNeedRefreshTabMine2(activity.getActivity(), false);
				MyMainActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
				long uid = DZQPrefrence.getMyUid(activity.getActivity());
				activity.sendMessage(new HttpGetUserProfile_Share_Wenda(activity.getActivity(), uid, null));
				MyMainActivity.incrementPendingRequests(activity);
			}
		} else {
			Handler handler = MyMainActivity.getHandler(activity);
			// Reposting this same instance keeps retrying, with no limit, until the data is
			// loaded.
			handler.postDelayed(this, 100);
		}
	}
}
