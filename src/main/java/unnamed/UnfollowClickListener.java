/*
 * Handles an unfollow button click using the uid, index and name tags set by UserListAdapter3. It
 * shows a wait dialog and then sends a CancelAttention through the activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.R;

class UnfollowClickListener implements OnClickListener {
	final UserListAdapter3 adapter;
	
	UnfollowClickListener(UserListAdapter3 adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		long uid = (Long)view.getTag();
		int index = (Integer)view.getTag(R.string.view_tag_key2);
		String name = (String)view.getTag(R.string.view_tag_key);
		
		this.adapter.activity.showProgressDialog(this.adapter.activity, "请稍等..", null);

		CancelAttention attention = new CancelAttention(this.adapter.activity.getApplicationContext(), uid, index);
		// On the nearby list the adapter stores the literal text "null" as the name, so unfollows
		// from there send needRefresh as false; real names keep the request's default.
		if(name != null && name.equals("null")) {
			attention.needRefresh = false;
		}
		this.adapter.activity.sendMessage(attention);
	}

}
