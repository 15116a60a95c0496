/*
 * Paging listener for the wenda list that does nothing at the list start. At the end it shows the
 * progress bar and requests records from the current total plus one, for this uid and the
 * activity's list type.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.UserWendaListActivity;

public class WendaListLoadListener implements LoadStateExtListener {
	
	final UserWendaListActivity activity;
	final long uid;
	
	public WendaListLoadListener(UserWendaListActivity a, long uid){
		this.activity = a;
		this.uid = uid;
	}

	@Override
	public void onLoadStart() {
		
		
	}

	@Override
	public void onLoadEnd() {
		UserWendaListActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		activity.sendMessage(new WendaListRequest(activity.getApplicationContext(), (UserWendaListActivity.getTotal(activity) + 1), uid, UserWendaListActivity.getType(activity)));
	}
	
}
