/*
 * Opens the profile of the user in a tapped friend row. The row tag holds the position in the
 * activity's user list; a null tag does nothing, a uid of zero or less is only logged, and any
 * exception from the lookup or the launch is caught and printed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;

class FriendItemClickListener2 implements View.OnClickListener
{

	final FriendListAdapter adapter;

	FriendItemClickListener2(FriendListAdapter friendListAdapter)
	{
		adapter = friendListAdapter;
	}

	@Override
	public void onClick(final View v)
	{
		Integer position = (Integer) v.getTag();
		if (position != null) {
			try {
				UserInfoBean user = (UserInfoBean) AddFriendFromOutsideActivity.getUsers(adapter.activity).get(position);
				if (user.uid > 0) {
					adapter.activity.startActivity(new Intent(adapter.activity, UserProfileActivity.class).putExtra("uid", user.uid));
				} else {
					AppLogger.error(adapter.activity.tag, "没有uid");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
