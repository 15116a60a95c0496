/*
 * Handles a follow button click. It reads the uid, name and row index that UserListAdapter3 stored
 * as view tags, shows a wait dialog, and then sends a FollowUserRequest through the adapter's
 * activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.R;

class FollowClickListener2 implements OnClickListener {

	final UserListAdapter3 adapter;
	
	FollowClickListener2(UserListAdapter3 adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// The casts unbox directly, so the tags must be a Long and an Integer.
		long uid = (Long)view.getTag();
		
		String name = (String)view.getTag(R.string.view_tag_key);
		
		int index = (Integer)view.getTag(R.string.view_tag_key2);
		
		this.adapter.activity.showProgressDialog(this.adapter.activity, "请稍等..", null);
		
		FollowUserRequest req = new FollowUserRequest(this.adapter.activity.getApplicationContext(), uid, index, name);
		this.adapter.activity.sendMessage(req);
	}

}
