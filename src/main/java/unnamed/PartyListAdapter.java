/*
 * Binds a list of PartyBean entries to recycled recent_act_item rows. Each row shows the photo,
 * the title, type, time and address, and a status label whose text and background follow the
 * status code. Below that it shows up to six avatars of sign-ups with a names line, and the latest
 * commenter with gender icon and text. A radio group with PartyCheckListener switches between the
 * sign-up and discussion panels, and taps go to PartyClickListener2. The item count is cached and
 * only refreshed by notifyDataSetChanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.bean.PartyBean;

import java.util.ArrayList;

public class PartyListAdapter extends BaseListAdapter {
	final PartyListActivity activity;
	private final LayoutInflater inflater;
	private final ArrayList<PartyBean> parties;
	/**
	 * Cached size of parties; after the list changes, getCount stays stale until
	 * notifyDataSetChanged is called.
	 */
	private int count = 0;

	/**
	 * Ids of the six avatar slots in the row layout; the loops below run over exactly these six.
	 */
	private final int[] avatarIds = { R.id.iv_avatar0, R.id.iv_avatar1, R.id.iv_avatar2, R.id.iv_avatar3,
			R.id.iv_avatar4, R.id.iv_avatar5 };

	public PartyListAdapter(PartyListActivity activity, LayoutInflater inflater, ArrayList parties) {
		super();
		this.activity = activity;
		this.inflater = inflater;
		this.parties = parties;
		count = parties.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = null;
		// Reuses a recycled row when given one, so every view in it must be reset below for each
		// bind, not only set when needed.
		if (convertView == null) {
			convert = inflater.inflate(R.layout.recent_act_item, parent, false);
		} else {
			convert = convertView;
		}
		PartyBean bean = parties.get(position);
		ImageView imageView = (ImageView) convert.findViewById(R.id.iv_act_photo);
		ImageLoader loader = ImageLoader.getInstance(activity.getApplicationContext());
		loader.displayImage(bean.img, imageView, false, ImageDefaults.defaultImage, ImageDefaults.defaultImage);

		TextView partyTitle = (TextView) convert.findViewById(R.id.tv_party_title);
		TextView activityType = (TextView) convert.findViewById(R.id.tv_activity_type);
		TextView time = (TextView) convert.findViewById(R.id.tv_start_time);
		TextView address = (TextView) convert.findViewById(R.id.tv_address);
		TextView status = (TextView) convert.findViewById(R.id.tv_party_status);

		RadioButton applyCount = (RadioButton) convert.findViewById(R.id.rb_apply_count);
		RadioButton talkCount = (RadioButton) convert.findViewById(R.id.rb_talk_count);

		partyTitle.setText(bean.title);
		activityType.setText(bean.partyTypeName);
		time.setText(bean.startTime);
		address.setText(bean.address);
		// Status codes 0–5 and 7–9 have a label and background; any other code, 6 included, is
		// only logged, and the label keeps whatever a recycled row last showed.
		switch (bean.status) {
		case 0:
			status.setBackgroundResource(R.drawable.pause_status_small);
			status.setText("刚刚创建");
			break;
		case 1:
			status.setBackgroundResource(R.drawable.pause_status_small);
			status.setText("等待审核");
			break;
		case 2:
			status.setBackgroundResource(R.drawable.applying_icon);
			status.setText("正在报名");
			break;
		case 3:
			status.setBackgroundResource(R.drawable.cancel_status_small);
			status.setText("审核不过");
			break;
		case 4:
			status.setBackgroundResource(R.drawable.running_icon);
			status.setText("报名暂停");
			break;
		case 5:
			status.setBackgroundResource(R.drawable.overing_icon);
			status.setText("活动结束");
			break;
		case 7:
			status.setBackgroundResource(R.drawable.overing_icon);
			status.setText("活动取消");
			break;
		case 8:
			status.setBackgroundResource(R.drawable.running_icon);
			status.setText("报名结束");
			break;
		case 9:
			status.setBackgroundResource(R.drawable.applying_icon);
			status.setText("正在举行");
			break;
		default:
			Logger.error(activity.tag, "未知活动状态  status code:" + bean.status);
		}

		applyCount.setText(String.valueOf(bean.registCount) + " 报名");
		talkCount.setText(String.valueOf(bean.discussCount) + " 讨论");

		final View bottom1 = convert.findViewById(R.id.ll_bottom_container1);
		final View bottom2 = convert.findViewById(R.id.ll_bottom_container2);

		final View zhanweizhi = convert.findViewById(R.id.zhanweizhi);
		final View zhanweizhi0 = convert.findViewById(R.id.zhanweizhi0);
		final View zhanweizhi1 = convert.findViewById(R.id.zhanweizhi1);
		RadioGroup container = (RadioGroup) convert.findViewById(R.id.number_show_container);
		// The listener is attached on every bind because the else branch below removes it, and the
		// recycled row may be reused for a party that needs it. It is attached before setChecked
		// so the check also drives panel visibility.
		container.setOnCheckedChangeListener(new PartyCheckListener(this, bottom1, bottom2));
		// When there are sign-up names the sign-up panel is selected; this holds whether or not
		// there is a last commenter.
		if (!StringUtils.isEmpty(bean.registNameArray) && !StringUtils.isEmpty(bean.lastPersonName)) {

			applyCount.setBackgroundResource(R.drawable.count_bg_selector);
			talkCount.setBackgroundResource(R.drawable.count_bg_selector);
			zhanweizhi.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi1.setBackgroundResource(R.drawable.count_bg);
			bottom1.setVisibility(View.VISIBLE);
			bottom2.setVisibility(View.GONE);
			applyCount.setChecked(true);
		} else if (!StringUtils.isEmpty(bean.registNameArray) && StringUtils.isEmpty(bean.lastPersonName)) {

			applyCount.setBackgroundResource(R.drawable.count_bg_selector);
			talkCount.setBackgroundResource(R.drawable.count_bg_selector);
			zhanweizhi.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi1.setBackgroundResource(R.drawable.count_bg);
			bottom1.setVisibility(View.VISIBLE);
			bottom2.setVisibility(View.GONE);
			applyCount.setChecked(true);
		} else if (StringUtils.isEmpty(bean.registNameArray) && !StringUtils.isEmpty(bean.lastPersonName)) {
			applyCount.setBackgroundResource(R.drawable.count_bg_selector);
			talkCount.setBackgroundResource(R.drawable.count_bg_selector);
			zhanweizhi.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi0.setBackgroundResource(R.drawable.count_bg);
			zhanweizhi1.setBackgroundResource(R.drawable.count_bg);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.VISIBLE);
			talkCount.setChecked(true);
		} else {
			container.setOnCheckedChangeListener(null);
			applyCount.setBackgroundDrawable(null);
			talkCount.setBackgroundDrawable(null);
			zhanweizhi.setBackgroundDrawable(null);
			zhanweizhi0.setBackgroundDrawable(null);
			zhanweizhi1.setBackgroundDrawable(null);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.GONE);
		}

		// Read back by PartyClickListener2 as the "pid" extra.
		convert.setTag(bean.activityId);
		convert.setOnClickListener(new PartyClickListener2(this, bean));

		TextView description = (TextView) convert.findViewById(R.id.tv_friends_condition);
		// Avatars appear only when there are sign-up names; the image URLs are split by comma, so
		// "u1,u2,u3" fills slots 0–2 and hides 3–5, and URLs past the sixth are not shown.
		if (!StringUtils.isEmpty(bean.registNameArray)) {
			int length = 0;
			String[] urlarray = null;
			if (!StringUtils.isEmpty(bean.registImgArray)) {
				urlarray = bean.registImgArray.split(",");
				// With names but no image URLs, length stays 0 and every slot is hidden.
				length = urlarray.length;
			}
			for (int i = 0; i < 6; i++) {
				ImageView iv = (ImageView) convert.findViewById(avatarIds[i]);
				if (i < length) {
					iv.setVisibility(View.VISIBLE);

					// Clears the image a recycled row may still hold before the asynchronous load
					// starts.
					iv.setImageDrawable(null);

					ImageLoader.getInstance(activity.getApplicationContext()).displayImage(urlarray[i], iv, false,
							ImageDefaults.loadingImage, ImageDefaults.loadingImage);

				} else {
					iv.setVisibility(View.GONE);
				}

			}
			if (!StringUtils.isEmpty(bean.registNameArray)) {
				String[] namearry = bean.registNameArray.split(",");
				// Names "A,B,C" give "A、B" followed by the suffix; a single name gives just that
				// name and the suffix.
				if (namearry.length >= 2) {
					description.setText(namearry[0] + "、" + namearry[1] + " 等你可能认识的人也报名了");
				} else {
					description.setText(namearry[0] + " 等你可能认识的人也报名了");
				}
			} else {
				description.setText("");
			}
		} else {
			for (int i = 0; i < 6; i++) {
				ImageView iv = (ImageView) convert.findViewById(avatarIds[i]);
				iv.setVisibility(View.GONE);
			}
			description.setText("");
		}

		ImageView joinerAvatar = (ImageView) convert.findViewById(R.id.iv_joiner_avatar);
		TextView joinerName = (TextView) convert.findViewById(R.id.tv_joiner_name);
		TextView joinerInfo = (TextView) convert.findViewById(R.id.tv_joiner_info_icon);
		TextView content = (TextView) convert.findViewById(R.id.tv_content);
		if (!StringUtils.isEmpty(bean.lastPersonName)) {
			joinerAvatar.setVisibility(View.VISIBLE);
			joinerName.setVisibility(View.VISIBLE);
			joinerInfo.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);

			ImageLoader.getInstance(activity.getApplicationContext()).displayImage(bean.lastPersonAvatar,
					joinerAvatar, false, ImageDefaults.loadingImage, ImageDefaults.loadingImage);

			joinerName.setText(bean.lastPersonName);
			// Gender 1 shows the male icon and -1 the female icon; any other value clears the icon
			// so a recycled row shows none.
			if (bean.lastPersonGender == 1) {
				joinerInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small, 0, 0, 0);
			} else if (bean.lastPersonGender == -1) {
				joinerInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small, 0, 0, 0);
			} else {
				joinerInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			content.setText(bean.lastPersonContent);

		} else {
			joinerAvatar.setVisibility(View.GONE);
			joinerName.setVisibility(View.GONE);
			joinerInfo.setVisibility(View.GONE);
			content.setVisibility(View.GONE);

		}
		return convert;
	}

	@Override
	public void notifyDataSetChanged() {
		// Refreshes the cached count before the base class tells the list to rebind.
		count = parties.size();
		super.notifyDataSetChanged();
	}

}
