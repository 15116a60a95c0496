/*
 * Builds the find-friends screen: a header with the signed-in user's avatar and counts, fixed
 * entry points that all go to FriendCardClickListener, and up to three recommendation rows filled
 * from a RecommendUserListRequest. onCreateView inflates and binds the layout once and then sets
 * viewCreated2, which DataLoadRunnable polls before sending the recommendation and user-info
 * requests. onServiceResult handles every reply: the two load replies share pendingRequestCount so
 * the progress dialog closes only after both, and the follow replies repaint the button
 * FollowClickListener3 last stored. Small listener classes hold a reference to the fragment and
 * use it to start other screens.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AndroidUtil;

import java.util.ArrayList;

public class FindFriendFragment extends BaseFragment {
	// requests still running before the progress dialog can be dismissed
	int pendingRequestCount;
	
	/**
	 * Button of the latest follow tap; only one is remembered, so a second tap before a reply
	 * replaces it and the earlier button is not repainted.
	 */
	Button followButton;

	/**
	 * Adds one section per list holding at least three users, in the fixed order favorite, famous,
	 * activity; a shorter or null list adds no section at all.
	 */
	private void showRecommendations(RecommendUserListRequest req) {
		LinearLayout container = (LinearLayout) findRootViewById(R.id.container);
		if (req.favoriteUsers != null && req.favoriteUsers.size() >= 3) {
			View favoriteView = LayoutInflater.from(getActivity()).inflate(
					R.layout.find_friend_item, container, false);
			((TextView) favoriteView.findViewById(R.id.tv_type_name))
					.setText("您可能感兴趣的人");
			favoriteView.findViewById(R.id.tv_more).setOnClickListener(
					new RecommendSuggestionListener(this));
			// Only this row passes true, so its second text line shows where the user came from
			// instead of their signature.
			addUserRow(favoriteView, req.favoriteUsers, true);
			container.addView(favoriteView);
		}
		if (req.famousUsers != null && req.famousUsers.size() >= 3) {
			View expertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.find_friend_item, container, false);
			((TextView) expertView.findViewById(R.id.tv_type_name))
					.setText("您可能认识的专家达人");
			expertView.findViewById(R.id.tv_more).setOnClickListener(
					new ExpertSuggestionListener(this));
			addUserRow(expertView, req.famousUsers, false);
			container.addView(expertView);
		}
		if (req.activityUsers != null && req.activityUsers.size() >= 3) {
			View peopleView = LayoutInflater.from(getActivity()).inflate(
					R.layout.find_friend_item, container, false);
			((TextView) peopleView.findViewById(R.id.tv_type_name))
					.setText("活跃圈友");
			peopleView.findViewById(R.id.tv_more).setOnClickListener(new ActiveFriendsListener(this));
			addUserRow(peopleView, req.activityUsers, false);
			container.addView(peopleView);
		}
	}

	/**
	 * Every fixed entry, image and text alike, shares one FriendCardClickListener, which tells
	 * them apart by view id.
	 */
	private void bindViews(View view) {
		setTitleText(view, "我的人脉");
		FriendCardClickListener listener = new FriendCardClickListener(this);

		findNestedViewById(view, R.id.iv_pro_user).setOnClickListener(listener);
		findNestedViewById(view, R.id.tv_pro_user).setOnClickListener(listener);

		findNestedViewById(view, R.id.iv_nearby_user).setOnClickListener(
				listener);
		findNestedViewById(view, R.id.tv_nearby_user).setOnClickListener(
				listener);

		findNestedViewById(view, R.id.iv_weibo_friends).setOnClickListener(
				listener);
		findNestedViewById(view, R.id.tv_weibo_friends).setOnClickListener(
				listener);

		findNestedViewById(view, R.id.iv_contact).setOnClickListener(listener);
		findNestedViewById(view, R.id.tv_contact).setOnClickListener(listener);

		findNestedViewById(view, R.id.iv_same_industry).setOnClickListener(
				listener);
		findNestedViewById(view, R.id.tv_same_industry).setOnClickListener(
				listener);

		findNestedViewById(view, R.id.iv_find_schoolmate).setOnClickListener(
				listener);
		findNestedViewById(view, R.id.tv_find_schoolmate).setOnClickListener(
				listener);

		findNestedViewById(view, R.id.iv_find_single).setOnClickListener(
				listener);
		findNestedViewById(view, R.id.tv_find_single).setOnClickListener(
				listener);

		// These two ids are looked up from the root view rather than the passed view, unlike the
		// entries above.
		findRootViewById(R.id.tv_connections_score).setOnClickListener(listener);

		findNestedViewById(view, R.id.iv_qq_weixin).setOnClickListener(listener);
		findRootViewById(R.id.tv_qq_weixin).setOnClickListener(listener);
		
		
		findRootViewById(R.id.ivSearchFriend).setOnClickListener(new AddFriendClickListener(this));
		// Fills the header from locally stored user info; it runs again when the user-info reply
		// arrives.
		generateTaskId();
	}

	/**
	 * Fills one user card and stores the uid as the tag of both the card and its follow button,
	 * which the click listeners read back.
	 */
	private void bindUserItem(View item, UserInfoBean user,
			View.OnClickListener detailListener,
			View.OnClickListener followListener, boolean isFavoriteUser) {
		ImageView ivAvatar = (ImageView) item.findViewById(R.id.iv_avatar);
		TextView tvName = (TextView) item.findViewById(R.id.tv_name);
		TextView tvText1 = (TextView) item.findViewById(R.id.tv_text1);
		TextView tvText2 = (TextView) item.findViewById(R.id.tv_text2);
		Button btFollow = (Button) item.findViewById(R.id.bt_follow);
		TextView tvIndex = (TextView) item.findViewById(R.id.tv_friend_index);
		ImageView ivGender = (ImageView) item.findViewById(R.id.iv_gender);
		ImageView ivSingle = (ImageView) item.findViewById(R.id.iv_single);
		ImageView ivUserType = (ImageView) item.findViewById(R.id.iv_user_type);
		
		ImageLoader.getInstance(getAppContext()).displayImage(user.avatarId,
				ivAvatar, false, ImageOptions.DEFAULT_PLACEHOLDER,
				ImageOptions.DEFAULT_PLACEHOLDER);
		tvName.setText(user.name);

		// Gender 1 and -1 each show their own icon; any other value hides the view.
		if (user.gender == 1) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.male_icon_small);
		} else if (user.gender == -1) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.female_icon_small);
		} else {
			ivGender.setVisibility(View.GONE); 
		}
		
		if (user.aloneType == 1) {
			ivSingle.setVisibility(View.VISIBLE);
		} else {
			ivSingle.setVisibility(View.GONE);
		}
		
		// Only user types 5 and 1 get a badge; every other type hides it.
		if (user.userType == 5) {
			ivUserType.setVisibility(View.VISIBLE);
			ivUserType.setImageResource(R.drawable.name_past_small);
		} else if (user.userType == 1) {
			ivUserType.setVisibility(View.VISIBLE);
			ivUserType.setImageResource(R.drawable.zhuanjia_auth_small);
		} else {
			ivUserType.setVisibility(View.GONE);
		}
		
		// Leading space separates the count from the label, e.g. 42 becomes " 42".
		tvIndex.setText(" " + user.connectionsCount);

		tvText1.setText(user.position);
		if (isFavoriteUser) {
			tvText2.setText("来自：" + user._fromDesc);
		} else {
			tvText2.setText(user.sign);
		}

		// The follow button's look comes from isMyAttention, while the state tag below is always
		// reset to 0.
		if (user.isMyAttention == 1) {
			btFollow.setBackgroundResource(R.drawable.followed_border_btn_icon);
		} else {
			btFollow.setBackgroundResource(R.drawable.follow_border_btn_icon);
		}
		item.setTag(user.uid);
		item.setOnClickListener(detailListener);

		btFollow.setTag(user.uid);
		// Second tag is the follow state FollowClickListener3 reads: 0 sends a follow, 1 a cancel.
		btFollow.setTag(R.string.view_tag_key, 0);
		btFollow.setOnClickListener(followListener);

	}

	/**
	 * Binds the first three users to the fixed slots item1 to item3 and stops at the first missing
	 * entry, leaving later slots untouched.
	 */
	private void addUserRow(View container, ArrayList<UserInfoBean> users,
			boolean isFavoriteUser) {
		View.OnClickListener listener = new UserProfileClickListener(this);
		View.OnClickListener followListener = new FollowClickListener3(this);
		
		UserInfoBean first;
		// A short or null list raises an exception here, which is printed before returning, so
		// slots bound earlier stay filled.
		try {
			first = users.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} 
		bindUserItem(container.findViewById(R.id.item1),
				first, listener, followListener,
				isFavoriteUser);
		
		UserInfoBean second;
		try {
			second = users.get(1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} 
		bindUserItem(container.findViewById(R.id.item2),
				second, listener, followListener,
				isFavoriteUser);
		
		UserInfoBean third;
		try {
			third = users.get(2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		bindUserItem(container.findViewById(R.id.item3),
				third, listener, followListener,
				isFavoriteUser);
	}

	/**
	 * Fills the header with the stored user's industry index, avatar and friend, attention and fan
	 * counts, and sets their click targets.
	 */
	private void generateTaskId() {
		long uid = AppConfig.getUid(getActivity());
		UserInfoBean user = UserInfoBean.getUserInfo(getActivity(), uid);
		// Avatar is requested at 52 dp converted to pixels for the device density.
		int avatarSize = AndroidUtil.dipToPx(getActivity(), 52.0F);
		ImageView avatar = (ImageView) findViewById2(R.id.ivAvatar);
		TextView tvPeopleResource = (TextView) findViewById2(R.id.tvPeopleResource);
		tvPeopleResource
				.setText("当前行业人脉指数：" + user.connectionsCount);
		TextView friendsCount = (TextView) findViewById2(R.id.tvFriendsCount);
		TextView attentionCount = (TextView) findViewById2(R.id.tvAttentionCount);
		TextView fansCount = (TextView) findViewById2(R.id.tvFansCount);
		
		// Label and count are split by a newline, e.g. 12 friends shows the label over "12".
		friendsCount.setText("好友" + "\n" + user.friendCount);
		attentionCount.setText("关注" + "\n" + user.attentionCount);
		fansCount.setText("粉丝" + "\n" + user.fansCount);
		
		FriendCountClickListener countListener = new FriendCountClickListener(this);
		friendsCount.setOnClickListener(countListener);
		attentionCount.setOnClickListener(countListener);
		fansCount.setOnClickListener(countListener);
		
		ImageLoader.getInstance(getActivity()).displayImage(user.avatarId,
				avatar, false, avatarSize, avatarSize);

	}

	/**
	 * Dispatches on resultCode; only the shown codes act and all others are ignored.
	 */
	@Override
	protected void onServiceResult(int resultCode, ApiRequest req, boolean ok) {
		switch (resultCode) {
		case 100122:
			// Decrement comes before the ok check, so a failed reply still counts toward closing
			// the dialog.
			pendingRequestCount--;
			if (pendingRequestCount == 0) {
				dismissDialog();
			}
			if (ok) {
				// Cast holds because this code's reply carries the RecommendUserListRequest.
				showRecommendations((RecommendUserListRequest) req);
			} else {
				showToast(req.getServerMsg());
			}
			break;
		case 100049:
			// Follow replies close the dialog straight away, since FollowClickListener3 opens it
			// for a single request.
			dismissDialog();
			if (ok) {

				if (followButton != null) {
					followButton
							.setBackgroundResource(R.drawable.followed_border_btn_icon);
					// Marks the button as followed, so its next tap sends a cancel.
					followButton.setTag(R.string.view_tag_key, 1);
				}
			} else {
				showToast(req.getServerMsg());
			}
			break;
		case 100080:
			dismissDialog();
			if (ok) {
				if (followButton != null) {
					followButton
							.setBackgroundResource(R.drawable.follow_border_btn_icon);
					// Marks the button as not followed, so its next tap sends a follow again.
					followButton.setTag(R.string.view_tag_key, 0);
				}
			} else {
				showToast(req.getServerMsg());
			}
			break;
		case 257:
			pendingRequestCount--;
			if (pendingRequestCount == 0) {
				dismissDialog();
			}
			if (ok) {
				// Refresh the header once the new user info has arrived.
				generateTaskId();
			} else {
				showToast(req.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onServiceError() {
		// Queues the data load 100 ms later on the shared handler; DataLoadRunnable keeps waiting
		// if the views are not bound yet.
		handler.postDelayed(new DataLoadRunnable(this), 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tag must be set before super.onCreate runs.
		tag = "FindFriendActivity" + StringUtils.randomSuffix();
		super.onCreate(savedInstanceState);
		bindIMService();
	}
	
	/**
	 * False until bindViews finishes in onCreateView; DataLoadRunnable waits on it.
	 */
	boolean viewCreated2 = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout for this fragment
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.find_friend_layout, container, false);
			// Cleared before binding and set after, so loading cannot start on a half-bound view.
			viewCreated2 = false;
			bindViews(rootView);
			viewCreated2 = true;
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// The kept view must leave its old parent before it is returned and attached again.
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	
	
	@Override
	public void onDestroy() {
		unbindIMService();
		super.onDestroy();
	}
	
}
