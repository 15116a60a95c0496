/*
 * Binds each Topic to a recycled list row and opens its detail screen on tap. bindItem fills the
 * avatar, name, gender icon, time, text, up to four images and a row of liker avatars. It creates
 * child ImageViews only the first time a row needs them and hides spare ones when the row is
 * reused. It stores the row position under view_tag_key, which onItemClicked reads back to find
 * the Topic and start GroupShareDetailActivity for a result. All images load through the shared
 * ImageLoader instance at ImageDefaults.SIZE.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.bean.group.mygroup.Topic;
import com.galvalio.android.bean.group.mygroup.TopicUser;

public class GroupInnerTopicAdapter extends AutoItemAdapter<Topic> {

	final GroupInnerContentListActivity activity;

	/**
	 * One listener is shared by every row's avatar; it tells rows apart by the uid stored as the
	 * avatar's tag in bindItem.
	 */
	private View.OnClickListener avatarClickListener = new AvatarClickListener(
			this);

	public GroupInnerTopicAdapter(GroupInnerContentListActivity activity,
			Context context, int resource) {
		super(context, resource);
		this.activity = activity;
	}

	@Override
	protected void bindItem(int position, Topic data, View view) {

		ImageView iv_avatar = (ImageView) findCachedView(R.id.iv_avatar, view);
		iv_avatar.setTag(data.getUid());
		iv_avatar.setOnClickListener(avatarClickListener);

		TextView tv_notify = (TextView) findCachedView(R.id.tv_notify, view);

		TextView tv_user_name = (TextView) findCachedView(R.id.tv_user_name, view);
		ImageView iv_gender = (ImageView) findCachedView(R.id.iv_gender, view);
		TextView tv_time = (TextView) findCachedView(R.id.tv_time, view);

		TextView tv_share_title = (TextView) findCachedView(R.id.tv_share_title, view);

		LinearLayout ll_message_image_content = (LinearLayout) findCachedView(
				R.id.share_img_ct, view);

		View ll_three_button = findCachedView(R.id.three_button_ct, view);
		TextView tv_agreed_count = (TextView) findCachedView(R.id.tv_agreed_count, view);
		TextView tv_forward_count = (TextView) findCachedView(R.id.tv_forward_count, view);
		TextView tv_comment_count = (TextView) findCachedView(R.id.tv_comment_count, view);

		tv_agreed_count.setText(data.getCnt().getVup() + "");
		tv_forward_count.setText(data.getCnt().getFdc() + "");
		tv_comment_count.setText(data.getCnt().getCc() + "");

		LinearLayout ll_agree_user = (LinearLayout) findCachedView(
				R.id.agree_user_ct, view);

		// 设置头像
		ImageLoader.getInstance(activity.getApplicationContext())
				.displayImage(data.getUserItem().getImg(), iv_avatar, false,
						ImageDefaults.SIZE, ImageDefaults.SIZE);

		// A type of -1 shows the notice label and hides the agree, forward and comment counters,
		// and every other type does the reverse. Both branches set both views because rows are
		// reused.
		if (data.getType() == -1) {
			tv_notify.setVisibility(View.VISIBLE);
			ll_three_button.setVisibility(View.GONE);

		} else {
			tv_notify.setVisibility(View.GONE);
			ll_three_button.setVisibility(View.VISIBLE);
		}

		// 设置昵称
		tv_user_name.setText(data.getUserItem().getName());
		// 设置性别
		if (data.getUserItem().getGender() == 1) {
			iv_gender.setImageResource(R.drawable.male_icon_small);
			iv_gender.setVisibility(View.VISIBLE);
		} else if (data.getUserItem().getGender() == -1) {
			iv_gender.setImageResource(R.drawable.female_icon_small);
			iv_gender.setVisibility(View.VISIBLE);
		} else {
			// Any gender value other than 1 or -1 hides the icon, so a reused row does not keep
			// the previous row's icon.
			iv_gender.setVisibility(View.GONE);
		}
		// 设置时间
		tv_time.setText(data.getLastTime());

		// 设置标题
		EditTextUtils.setFaceText(tv_share_title, data.getDetail());
		// 设置图片块
		if (!StringUtil.isEmpty(data.getImg())) {
			// The image field is a comma-separated URL list. For "a,b" upper is 2, so slots 0 and
			// 1 load images, and slots 2 and 3 turn INVISIBLE if they already exist.
			ll_message_image_content.setVisibility(View.VISIBLE);

			String[] imagesUrl = data.getImg().split(",");
			int upper = imagesUrl.length;
			// 图片只显示4张
			for (int i = 0; i < 4; i++) {
				ImageView iv_message_share = (ImageView) ll_message_image_content
						.getChildAt(i);

				if (i < upper) {

					// Image views are created lazily and appended in slot order, so child index i
					// matches image i, and later binds of the same row reuse them.
					if (iv_message_share == null) {
						iv_message_share = new ImageView(
								GroupInnerContentListActivity
										.getMenuActivity(activity));
						iv_message_share.setScaleType(ImageView.ScaleType.CENTER_CROP);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ImageDefaults.SIZE, ImageDefaults.SIZE);
						lp.leftMargin = GroupInnerContentListActivity
								.getMarginPx(activity);

						ll_message_image_content.addView(iv_message_share, lp);

					} else {
						iv_message_share.setVisibility(View.VISIBLE);
					}

					ImageLoader.getInstance(
							activity.getApplicationContext()).displayImage(
							imagesUrl[i], iv_message_share, false,
							ImageDefaults.SIZE, ImageDefaults.SIZE);

				} else {
					if (iv_message_share != null) {
						// INVISIBLE rather than GONE keeps the slot's space in the layout, so the
						// remaining images hold their positions.
						iv_message_share.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			// 如果没有图片就隐藏图片块
			ll_message_image_content.setVisibility(View.GONE);
		}

		// 动态信息 赞的用户

		if (data.getAgreeUser() != null) {

			int upperBounds = data.getAgreeUser().size();

			if (upperBounds > 0) {

				// Likers are drawn only when their count fits in one row of getAvatarsPerRow
				// slots. A larger count is logged as an error, and the container's visibility is
				// left as it was.
				if (upperBounds <= GroupInnerContentListActivity
						.getAvatarsPerRow(activity)) {

					ll_agree_user.setVisibility(View.VISIBLE);

					for (int i = 0; i < GroupInnerContentListActivity
							.getAvatarsPerRow(activity); i++) {

						// Avatar slots start at child index 1, so child 0 of the container is not
						// one of the avatars.
						ImageView iv_agree_user_avatar = (ImageView) ll_agree_user
								.getChildAt(i + 1);

						if (i < upperBounds) {

							if (iv_agree_user_avatar == null) {
								iv_agree_user_avatar = new ImageView(
										GroupInnerContentListActivity
												.getOpenActivity(activity));

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										GroupInnerContentListActivity
												.getAvatarSizePx(activity),
										GroupInnerContentListActivity
												.getAvatarSizePx(activity));

								lp.leftMargin = GroupInnerContentListActivity
										.getMarginPx(activity);

								ll_agree_user.addView(iv_agree_user_avatar, lp);
							} else {
								iv_agree_user_avatar.setVisibility(View.VISIBLE);
							}

							ImageLoader.getInstance(
									activity.getApplicationContext()).displayImage(
									((TopicUser) data.getAgreeUser().get(i)).getItem()
											.getImg(), iv_agree_user_avatar,
									false, ImageDefaults.SIZE,
									ImageDefaults.SIZE);

						} else {
							if (iv_agree_user_avatar != null) {
								iv_agree_user_avatar
										.setVisibility(View.INVISIBLE);
							}
						}
					}
				} else {
					Logger.error(
							GroupInnerContentListActivity
									.getLogTag(activity),
							"服务端逻辑错误, 返回数量大于请求数量 request count : "
									+ GroupInnerContentListActivity
											.getAvatarsPerRow(activity)
									+ "  response count : " + upperBounds);
				}

			} else {
				ll_agree_user.setVisibility(View.GONE);
			}
		} else {
			ll_agree_user.setVisibility(View.GONE);
		}

		// onItemClicked reads this tag to map a tapped row back to its Topic.
		view.setTag(R.string.view_tag_key, position);
	}

	@Override
	protected void onItemClicked(View v) {
		Object tagObj = v.getTag(R.string.view_tag_key);
		// Rows without the position tag are ignored.
		if (tagObj != null) {

			int position = (Integer) tagObj;

			Topic data = getItemAt(position);

			int tid = data.getTid();
			// Only a positive tid opens GroupShareDetailActivity, started for a result with
			// request code 3; a tid of 0 or less is only logged.
			if (tid > 0) {

				Intent intent = new Intent(GroupInnerContentListActivity
						.getShareActivity(activity),
						GroupShareDetailActivity.class);

				intent.putExtra("tid", tid);

				activity.startActivityForResult(intent,
						3);

			} else {
				Logger.debug(
						GroupInnerContentListActivity.getLogTagCopy(activity),
						"tid = 0, 可能是公告");
			}
		}
	}
}
