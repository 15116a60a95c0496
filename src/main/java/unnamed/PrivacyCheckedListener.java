package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;

/**
 * Maps a privacy radio choice to a one-letter code and a two-line label and stores both on
 * MyProfileActivity. optionType picks the field name (0 to 3) and checkedId picks the visibility:
 * open A, secret S, friends F. For example, type 2 with rb_friend stores "F" and the phone label
 * above the friends-visible line.
 */
public class PrivacyCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MyProfileActivity activity;
	final int optionType;
	
	public PrivacyCheckedListener(MyProfileActivity activity, int optionType) {
		this.activity = activity;
		this.optionType = optionType;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		StringBuilder sb = new StringBuilder();
		switch (optionType) {
		case 0:
			sb.append("所在部门");
			break;
		case 1:
			sb.append("所在公司");
			break;
		case 2:
			sb.append("手机");
			break;
		case 3:
			sb.append("真实姓名");
			break;
		// An unknown optionType leaves the field name out, so the label is only the visibility
		// line.
		default:
			break;
		}
		switch (checkedId) {
		case R.id.rb_open:
			MyProfileActivity.setPendingInput(activity, "A");
			sb.append("\n(公开)");
			break;
		case R.id.rb_close:
			MyProfileActivity.setPendingInput(activity, "S");
			sb.append("\n(保密)");
			break;
		case R.id.rb_friend:
			MyProfileActivity.setPendingInput(activity, "F");
			sb.append("\n(好友可见)");
			break;
		// An unchecked or unknown id sets no code and adds no visibility line, yet the label is
		// still stored below.
		default:
			break;
		}
		MyProfileActivity.setPendingRequestValue(activity, sb.toString());
	}
}
