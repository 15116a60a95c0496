/*
 * Shows the logged-in user's account page: the locally stored user record, profile counts and up
 * to three impression tags from the profile response, and the number of unread resumes. onCreate
 * marks the user info and profile as stale. generateTaskId, called from onResume and
 * onServiceError while isVisible is set, then posts a MineLoadTask on handler4. That task sends a
 * request for each stale part and counts them in pendingRequests. onServiceResult decrements the
 * counter, hides the progress bar when it reaches zero, and renders whatever came back.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;

import java.util.ArrayList;

public class MineFragment extends BaseFragment {

	/**
	 * Static copy of the last successful profile response, so other code can read it without this
	 * fragment.
	 */
	public static HttpGetUserProfile_Share_Wenda profileResponse;

	/**
	 * Static copy of the user record, refreshed after each successful user-detail response.
	 */
	public static UserInfoBean myInfo;

	/**
	 * handler for loading user info
	 */
	Handler handler4;

	/**
	 * display pending request
	 */
	ProgressBar pbLoading;

	private ImageView avatarView;

	private TextView nameView;

	private TextView dzqIdView;

	private TextView voteCountView;

	private TextView shareCountView;

	private TextView questionCountView;

	private TextView answerCountView;

	private TextView partyCountView;

	// 印象标签
	private LinearLayout tagLayout;

	private TextView collectCountView;

	private TextView unreadApplyView;

	/**
	 * tab 3 red dot
	 */
	private View redDotView;

	/**
	 * Null until a profile response arrives. initViews renders it again, so a recreated view shows
	 * the last profile straight away.
	 */
	private HttpGetUserProfile_Share_Wenda profileInfo;

	/**
	 * MineLoadTask and generateTaskId act only while this is true. Until then the task keeps
	 * posting itself again.
	 */
	boolean isVisible = false;

	/**
	 * pending request count
	 */
	int pendingRequests = 0;

	private View.OnClickListener ignoremenuclickListener = new MineMenuClickListener(this);
	private View.OnClickListener imageButtonClickListener = new MineItemClickListener(this);

	private void initViews(View v) {
		// title_bar
		setTitleText(v, "我的账号");
		View imgBt = v.findViewById(R.id.iv_settings);
		imgBt.setOnClickListener(imageButtonClickListener);

		redDotView = v.findViewById(R.id.iv_unread_red_dot);
		// Read from local storage, so the header fills in before any network result.
		UserInfoBean user = UserInfoBean.getMyInfo(getActivity());

		pbLoading = (ProgressBar) v.findViewById(R.id.pb_loading);

		avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
		nameView = (TextView) v.findViewById(R.id.tv_name);
		dzqIdView = (TextView) v.findViewById(R.id.tv_dzq_id);
		voteCountView = (TextView) v.findViewById(R.id.tv_vote_count);
		View goProfileView = v.findViewById(R.id.tv_go_my_profile);
		goProfileView.setOnClickListener(imageButtonClickListener);

		View goImpressionView = v.findViewById(R.id.gropimpression);
		goImpressionView.setOnClickListener(imageButtonClickListener);

		shareCountView = (TextView) v.findViewById(R.id.tv_my_share);
		questionCountView = (TextView) v.findViewById(R.id.tv_my_question);
		answerCountView = (TextView) v.findViewById(R.id.tv_my_answer);
		partyCountView = (TextView) v.findViewById(R.id.tv_my_party);

		collectCountView = (TextView) v.findViewById(R.id.collectCount);
		tagLayout = (LinearLayout) v.findViewById(R.id.labelLayout);

		// 简历
		unreadApplyView = (TextView) v.findViewById(R.id.UnreadApplyCount);

		shareCountView.setOnClickListener(imageButtonClickListener);
		questionCountView.setOnClickListener(imageButtonClickListener);
		answerCountView.setOnClickListener(imageButtonClickListener);
		partyCountView.setOnClickListener(imageButtonClickListener);

		View mTvsuggestionDzq = v.findViewById(R.id.tv_suggestion_dzq);
		mTvsuggestionDzq.setOnClickListener(imageButtonClickListener);
		View mTvpublishJob = v.findViewById(R.id.tv_my_publish_job);
		mTvpublishJob.setOnClickListener(imageButtonClickListener);

		showUserInfo(user);
		// Does nothing while profileInfo is still null.
		showProfile(profileInfo);


		View tvmyresume = v.findViewById(R.id.tv_my_resume);
		View tvapply = v.findViewById(R.id.tv_job_apply);
		View tvmoneyFollow = v.findViewById(R.id.tv_money_follow);
		View tvmyWallet = v.findViewById(R.id.tv_my_wallet);

		tvmyresume.setOnClickListener(ignoremenuclickListener);
		tvapply.setOnClickListener(ignoremenuclickListener);
		tvmoneyFollow.setOnClickListener(ignoremenuclickListener);
		tvmyWallet.setOnClickListener(ignoremenuclickListener);

	}

	/**
	 * show user unread resume count
	 *
	 * @param cmd
	 */
	private void showUnreadResume(UnreadApplyCount cmd) {
		// A count of 0 or less makes the view INVISIBLE, not GONE, so it keeps its place in the
		// layout.
		if (cmd.unreadCount > 0) {
			unreadApplyView.setVisibility(View.VISIBLE);
			unreadApplyView.setText(cmd.unreadCount + "未读简历");
		} else {
			unreadApplyView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * show user profile info
	 *
	 * @param user
	 */
	private void showUserInfo(UserInfoBean user) {
		// show user avatar, name, dzqid, vote count
		ImageLoader.getInstance(getActivity()).displayImage(user.avatarId, avatarView, false,
				ImageDefaults.LARGE_AVATAR, ImageDefaults.LARGE_AVATAR);
		nameView.setText(user.name);
		// The label and the uid are joined with a full-width space so they line up with the other
		// labels.
		dzqIdView.setText("圈　号：" + user.uid);
		voteCountView.setText("获赞数：" + user.voteUpCount);

	}

	private void showProfile(HttpGetUserProfile_Share_Wenda pf) {
		if (pf != null) {
			// Stored so initViews can show it again after the view is rebuilt.
			this.profileInfo = pf;
			// show impression tag
			showImpressionTags(pf.impressionTags);
			// show share count
			shareCountView.setText(styleCountText("我的分享 (" + pf.shareCount + ")"));
			// show question count
			questionCountView.setText(styleCountText("我的提问 (" + pf.askQuestionCount
					+ ")"));
			// show answer count
			answerCountView.setText(styleCountText("我的回答 (" + pf.answerQuestionCount
					+ ")"));

			partyCountView.setText(styleCountText("我的活动 (" + pf.partyCount + ")"));
		}
	}

	/**
	 * show the tag count and the first three impression tags
	 *
	 * @param tags
	 */
	private void showImpressionTags(ArrayList<NamedCount> tags) {
		tagLayout.removeAllViews();
		// For a null or empty list, the tags are cleared but the count view keeps its previous
		// text.
		if (tags != null && tags.size() > 0) {
			// Shows the total number of tags, even though at most three are displayed below.
			collectCountView.setText("" + tags.size());

			for (int i = 0; i < tags.size(); i++) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.impressiontags_textview, null);
				TextView tagTextView = (TextView) view
						.findViewById(R.id.tagtextview);
				TextView tagTextViewCount = (TextView) view
						.findViewById(R.id.tagCount);
				// A row view is inflated for every tag, but only the first three are filled and
				// added. With 5 tags, for example, the count shows 5 and three rows appear.
				if (i < 3) {
					tagTextView.setText(tags.get(i).name);
					tagTextViewCount.setText("x" + tags.get(i).count);
					tagLayout.addView(view);
				}
			}
		}
	}

	/**
	 * shrinks and greys the text after the four-character label
	 *
	 * @param countInfo
	 * @return
	 */
	private Spannable styleCountText(String countInfo) {
		// Every caller's label is four characters long, so the span starts right after it. For
		// "我的分享 (12)", which is 9 characters, indices 4 to 9 cover " (12)", which becomes smaller
		// and grey.
		int pos1 = 4;
		Spannable span = new SpannableString(countInfo);
		float p = 0.75f;
		span.setSpan(new RelativeSizeSpan(p), pos1, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), pos1,
				span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	@Override
	protected void onServiceResult(int requestCode, BaseCmdPackage response, boolean result) {
		switch (requestCode) {
			case 257:
				// Decremented even when the request failed, so the progress bar can still be
				// hidden.
				pendingRequests--;
				if (pendingRequests == 0) {
					pbLoading.setVisibility(View.GONE);
				}
				if (result) {
					// Renders from the stored record, which the request is expected to have
					// updated, rather than from the response object.
					showUserInfo(UserInfoBean.getMyInfo(getActivity()));
					myInfo = UserInfoBean.getMyInfo(getActivity());
				}
				break;

			case 100084:
				pendingRequests--;
				if (pendingRequests == 0) {
					pbLoading.setVisibility(View.GONE);
				}
				if (result) {

					// For this code the response is the profile object itself, so it is cast and
					// both shown and kept.
					showProfile((HttpGetUserProfile_Share_Wenda) response);
					profileResponse = (HttpGetUserProfile_Share_Wenda) response;
				}
				break;

			case 200044:
				// Not counted in pendingRequests, because generateTaskId sends it without raising
				// the counter.
				showUnreadResume((UnreadApplyCount) response);
				break;
		}
	}

	@Override
	protected void onServiceError() {
		super.onServiceError();
		// Sets the visible flag before generateTaskId so that stale data is loaded and the
		// unread-resume request is sent.
		isVisible = true;
		generateTaskId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A random suffix makes the tag differ between instances.
		tag = "TabFragmentMine" + StringUtil.randomSuffix();
		super.onCreate(savedInstanceState);
		handler4 = new Handler();
		// Both stale flags are set so the first generateTaskId schedules a full load.
		UserPrefs.setMyInfoStale(getActivity(), true);
		UserPrefs.setProfileStale(getActivity(), true);
		// Paired with unbindIMService in onDestroy.
		bindIMService();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.tab_3_layout, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onDestroy() {
		unbindIMService();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isVisible) {
			generateTaskId();
		}
	}

	/**
	 * Updates the red dot, schedules a load if data is stale, redraws a changed avatar and
	 * requests the unread-resume count.
	 */
	private void generateTaskId() {
		UserInfoBean user = UserInfoBean.getMyInfo(getActivity());
		// The dot shows when the profile is incomplete or the user type is not verified. It is
		// hidden only when both checks pass.
		if (MainActivity.isProfileIncomplete(user) || !MainActivity.isVerifiedUserType(user)) {
			// show dot
			redDotView.setVisibility(View.VISIBLE);
		} else {
			redDotView.setVisibility(View.GONE);
		}
		if (UserPrefs.isMyInfoStale(getActivity()) || UserPrefs.isProfileStale(getActivity())) {
			// MineLoadTask decides which of the two requests to send and waits while the fragment
			// is not visible.
			handler4.postDelayed(new MineLoadTask(MineFragment.this), 100);
		}

		if (UserPrefs.isAvatarChanged(getActivity())) {
			// The flag is cleared first, so the avatar is reloaded only once for each change.
			UserPrefs.setAvatarChanged(getActivity(), false);
			long uid = UserPrefs.getLoginUid(getActivity());
			String avatarId = UserInfoBean.getUserAvatarId(getActivity(), uid);
			ImageLoader.getInstance(getActivity()).displayImage(avatarId,
					avatarView, false, ImageDefaults.LARGE_AVATAR,
					ImageDefaults.LARGE_AVATAR);
		}

		// send unread_applycount request
		if (isVisible) {
			long uid = UserPrefs.getLoginUid(getActivity());
			sendServiceRequest(new UnreadApplyCount(getActivity(), uid, false));
		}
	}

}
