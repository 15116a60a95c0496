/*
 * Shows the activity's recommended users as rows with an avatar, name, badges, friend index, two
 * text lines and a checkbox. A checkbox's state lives in two places: the item's checked flag and
 * the activity's id collection. One shared SuggestionCheckListener updates both. The row count is
 * cached and refreshed only in notifyDataSetChanged, so callers must call it after changing the
 * item list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.RegisterSuggestionActivity;

public class SuggestionListAdapter extends BaseListAdapter {
	final RegisterSuggestionActivity activity;
	/**
	 * One listener serves every row and finds its item through the tags set in getView.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new SuggestionCheckListener(this);
	private int itemCount;

	public SuggestionListAdapter(RegisterSuggestionActivity activity) {
		super();
		this.activity = activity;
		itemCount = RegisterSuggestionActivity.getItems(activity).size();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; rows are identified through
	 * view tags instead.
	 */
	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.common_user_list2_item, parent, false);
		}
		
		RecommendUser user = RegisterSuggestionActivity.getItems(activity).get(pos);
		
		final TextView tv_friend_index = (TextView) view.findViewById(R.id.tv_friend_index);
		final ImageView iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
		final ImageView iv_single = (ImageView) view.findViewById(R.id.iv_single);
		final ImageView iv_user_type = (ImageView) view.findViewById(R.id.iv_user_type);
		final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		final ImageView ivAvatar = (ImageView) view
				.findViewById(R.id.iv_avatar);
		ImageLoader.getInstance(activity.getApplicationContext()).displayImage(user.avatar, ivAvatar, false, ImageDefaults.DEFAULT_IMAGE,ImageDefaults.DEFAULT_IMAGE);
		
		tvName.setText(user.name);
		// Gender 1 shows the male icon and -1 the female icon; any other value hides it. Every
		// branch sets visibility because a recycled row may keep an earlier state.
		if (user.gender == 1) {
			iv_gender.setVisibility(View.VISIBLE);
			iv_gender.setImageResource(R.drawable.male_icon_small);
		} else if (user.gender == -1) {
			iv_gender.setVisibility(View.VISIBLE);
			iv_gender.setImageResource(R.drawable.female_icon_small);
		} else {
			iv_gender.setVisibility(View.GONE);
		}
		
		if (user.single == 1) {
			iv_single.setVisibility(View.VISIBLE);
		} else {
			iv_single.setVisibility(View.GONE);
		}
		
		// User types 5 and 1 each get their own badge; any other type hides the badge.
		if (user.userType == 5) {
			iv_user_type.setVisibility(View.VISIBLE);
			iv_user_type.setImageResource(R.drawable.name_past_small);
		} else if (user.userType == 1) {
			iv_user_type.setVisibility(View.VISIBLE);
			iv_user_type.setImageResource(R.drawable.zhuanjia_auth_small);
		} else {
			iv_user_type.setVisibility(View.GONE);
		}
		tv_friend_index.setText(" "+user.friendIndex);
		final TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		final TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_text1.setText(user.firstLineText);
		tv_text2.setText(user.secondLineText);
		
		final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		cb.setTag(user.uid);
		cb.setTag(R.string.view_tag_key, pos);
		// Detaching first stops setChecked on a recycled row from firing the listener with this
		// row's new tags. That would rewrite the item flag and id collection from the restored
		// state.
		cb.setOnCheckedChangeListener(null);
		if (user.checked) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		cb.setOnCheckedChangeListener(checkListener);//java 设置代码 同样会触发 check事件
		// The row tag holds the uid that SuggestionItemClickListener reads on click.
		view.setTag(user.uid);

		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		itemCount = RegisterSuggestionActivity.getItems(activity).size();
		super.notifyDataSetChanged();
	}
}
