/*
 * Adapts UserListAdapter2 for the add-friend screen by supplying the user's industry as the sign
 * text and the user's position as the position text. The AddFriendActivity is kept in its own
 * field, apart from the BaseActivity passed to the superclass.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * user list adapter for AddFriendActivity.
 * 
 */
public class AddFriendListAdapter extends UserListAdapter2 {
	
	final AddFriendActivity activity2;
	
	public AddFriendListAdapter(AddFriendActivity activity,
			BaseActivity bActivity, ArrayList<UserInfoBean> userList,
			int userRankLayout) {
		super(bActivity, userList, userRankLayout);
		this.activity2 = activity;
	}

	@Override
	protected String getSign(UserInfoBean user) {
		return user.industry;
	}

	@Override
	protected String getPosition(UserInfoBean user) {
		return user.position;
	}

}
