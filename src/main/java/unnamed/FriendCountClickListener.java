package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.ListUserInfoActivity;

/**
 * Opens the friend, attention or fan list for the header count that was tapped. Friends use
 * ListUserInfoActivity with queryType 1; attention and fans use CommonUserListActivity with modes
 * 5 and 6 and the signed-in uid as queryUid.
 */
class FriendCountClickListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	FriendCountClickListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvFriendsCount:
			fragment.startActivity(new Intent(fragment.getActivity(), ListUserInfoActivity.class)
				.putExtra("queryType", 1));
			break;
		case R.id.tvAttentionCount:
			// Only the attention and fan lists get the uid passed as queryUid.
			Intent intent = new Intent(fragment.getActivity(), CommonUserListActivity.class);
			intent.putExtra("mode", 5);
			intent.putExtra("queryUid", AppConfig.getUid(fragment.getActivity()));
			fragment.startActivity(intent);
			break;
		case R.id.tvFansCount:
			intent = new Intent(fragment.getActivity(), CommonUserListActivity.class);
			intent.putExtra("mode", 6);
			intent.putExtra("queryUid", AppConfig.getUid(fragment.getActivity()));
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
