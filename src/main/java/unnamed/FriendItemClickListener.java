/*
 * Handles a tap on a row in the add-friend result list. It copies that user's fields into a
 * ContentValues and saves or updates them in the local user store. It then opens
 * UserProfileActivity with the user's uid. The save completes before startActivity is called, so
 * the record is written before the profile screen is launched.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;

/**
 * click listener for a item click on list in AddFriendActivity.
 * e.g. start UserProfileActivity.
 *
 */
public class FriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final AddFriendActivity activity;
	
	public FriendItemClickListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the user list index: position 1 reads entry 0.
		UserInfoBean user = AddFriendActivity.getUserList(activity).get(position - 1);
		// Fourteen fields are copied; any field of the user not listed here is not passed to
		// saveOrUpdateUserInfo.
		ContentValues values = new ContentValues();
		values.put("uid", user.uid);
		values.put("company", user.company);
		values.put("sign", user.sign);
		values.put("gender", user.gender);
		values.put("avatar_id", user.avatarId);
		values.put("industry", user.industry);
		values.put("is_fans", user.isMyFans);
		values.put("is_attention", user.isMyAttention);
		values.put("is_friend", user.isMyFriend);
		values.put("lat", user.lat);
		values.put("lon", user.lon);
		values.put("name", user.name);
		values.put("position", user.position);
		values.put("online_status", user.onlineStatus);

		UserInfoBean.saveOrUpdateUserInfo(activity.getApplicationContext(), values);

		Intent userProfileIntent = new Intent(activity, UserProfileActivity.class);
		userProfileIntent.putExtra("uid",
				user.uid);
		activity.startActivity(userProfileIntent);
	}

}
