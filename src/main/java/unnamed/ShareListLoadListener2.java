package unnamed;

import com.galvalio.android.activity.UserShareListActivity;

public class ShareListLoadListener2 implements LoadStateExtListener{
	
	final UserShareListActivity activity;
	final long uid;
	
	public ShareListLoadListener2(UserShareListActivity a, long uid){
		this.activity = a;
		this.uid = uid;
	}
	
	@Override
	public void onLoadStart() {
		// A fresh load sends 0 and false; loading more sends total + 1 and true, so 20 loaded
		// items give 21.
		ShareListRequest request = new ShareListRequest(activity.getApplicationContext(), uid, 0, false);
		activity.sendMessage(request);
	}

	@Override
	public void onLoadEnd() {
		ShareListRequest request = new ShareListRequest(activity.getApplicationContext(), uid, UserShareListActivity.getTotal(activity) + 1, true);
		activity.sendMessage(request);
	}

}
