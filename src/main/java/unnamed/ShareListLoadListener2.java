/*
 * Paging listener for a user's share list. A load at the start requests from offset 0 with false
 * as the last argument. A load at the end requests from the activity's current total plus one with
 * true.
 */
package unnamed;

import com.galvalio.android.activity.UserShareListActivity;
import com.galvalio.android.procotol.HttpGetUserShareList;

public class ShareListLoadListener2 implements LoadStateExtListener{
	
	final UserShareListActivity activity;
	final long uid;
	
	public ShareListLoadListener2(UserShareListActivity a, long uid){
		this.activity = a;
		this.uid = uid;
	}
	
	@Override
	public void onLoadStart() {
		HttpGetUserShareList request = new HttpGetUserShareList(activity.getApplicationContext(), uid, 0, false);
		activity.sendMessage(request);
	}

	@Override
	public void onLoadEnd() {
		HttpGetUserShareList request = new HttpGetUserShareList(activity.getApplicationContext(), uid, UserShareListActivity.getTotal(activity) + 1, true);
		activity.sendMessage(request);
	}

}
