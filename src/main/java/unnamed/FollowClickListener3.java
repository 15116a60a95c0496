/*
 * Sends a follow or cancel-follow request for the uid tagged on the tapped button and hands the
 * button to the fragment, whose onServiceResult repaints it when the reply arrives.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.galvalio.android.R;

class FollowClickListener3 implements View.OnClickListener {
	final FindFriendFragment fragment;
	FollowClickListener3(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Long uid = (Long) view.getTag();
		Integer isFollowing = (Integer) view.getTag(R.string.view_tag_key);
		// Both tags come from bindUserItem; a view missing either does nothing.
		if (uid != null && isFollowing != null) {
			fragment.showProgressDialog(fragment.getActivity(), "请稍等..", null);
			fragment.followButton = (Button) view;
			// State 1 sends the cancel request; any other value sends the follow request.
			if (isFollowing == 1) { // 取消关注
				fragment.sendServiceRequest(new CancelFollowRequest(
						fragment.getAppContext(), uid, 0));
			} else {
				fragment.sendServiceRequest(new FollowRequest(fragment
						.getAppContext(), uid, 0, null));
			}
		}
	}

}
