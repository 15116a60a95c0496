/*
 * User list adapter whose per-user position text comes from getPosition below.
 */
package unnamed;

import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

/*****
 * 正常用户列表
 * 
 */
public class UserListAdapter extends UserListBaseAdapter {

	final CommonUserListActivity activity;

	public UserListAdapter(final CommonUserListActivity activity,
			final BaseActivity context, ArrayList<UserInfoBean> items, final int listViewResId) {
		super(context, items, listViewResId);
		this.activity = activity;
	}

	@Override
	protected String getPosition(UserInfoBean user) {
		// Formats _distance through the activity and joins it to _onlineTimeStatus with " | ", so
		// values d and s give "d | s".
		return CommonUserListActivity.formatDistanceOf(this.activity, user._distance)+" | "+user._onlineTimeStatus;
	}
}
