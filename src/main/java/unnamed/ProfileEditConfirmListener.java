/*
 * Confirms a privacy edit dialog for department, company, mobile or real name. If the field needs
 * verification and has none, the user is sent to the verification screen and nothing is saved.
 * Otherwise the typed text is validated and stored on the user info, and a changed visibility
 * choice is stored in a separate step. A rejected text returns before the visibility step, but
 * unchanged text still lets visibility be saved. The shared state lives on the activity: the text
 * shown when the dialog opened, the pending visibility value and its display string.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.TrueNameOauthActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ProfileEditConfirmListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;
	/**
	 * Field codes: 0 department, 1 company, 2 mobile, 3 real name, as the branches below use them.
	 */
	final int fieldType;
	/**
	 * Verification flags: index 0 is real name, 1 is department and 2 is company, and 0 means not
	 * verified. They are read at click time, so later changes to the array are seen.
	 */
	final int[] flags;
	final EditText input;
	final TextView hintView;
	final TextView statusView;

	public ProfileEditConfirmListener(MyProfileActivity activity, int fieldType, int[] flags,
			EditText input, TextView hintView, TextView statusView)
	{
		super();
		this.activity = activity;
		this.fieldType = fieldType;
		this.flags = flags;
		this.input = input;
		this.hintView = hintView;
		this.statusView = statusView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 未认证时进入实名认证界面（3：真实姓名，0：部门，1：公司）
		if (this.fieldType == 3 && this.flags[0] == 0)
		{
			// Request code 99 identifies this result when it returns to the activity. On this path
			// the keyboard is not hidden and nothing is stored.
			this.activity.startActivityForResult(new Intent(this.activity.getActivity(),
					TrueNameOauthActivity.class), 99);
			return;
		} else if (this.fieldType == 0 && this.flags[1] == 0)
		{
			this.activity.startActivityForResult(new Intent(this.activity.getActivity(),
					TrueNameOauthActivity.class), 99);
			return;
		} else if (this.fieldType == 1 && this.flags[2] == 0)
		{
			this.activity.startActivityForResult(new Intent(this.activity.getActivity(),
					TrueNameOauthActivity.class), 99);
			return;
		}

		AndroidUtil.hideKeyboard(this.activity, this.input);
		// Text that StringUtil.isEmpty reports as empty is normalised to "". For example, clearing
		// a field that opened empty then counts as unchanged.
		String newValue = this.input.getText().toString();
		if (StringUtil.isEmpty(newValue))
			newValue = "";

		// Real-name text is never edited here, only its visibility. For the other fields,
		// validation is skipped when the text equals what the dialog opened with.
		if (this.fieldType != 3
				&& !newValue.equals(MyProfileActivity.getDialogOriginalText(this.activity)))
		{
			// 进行编辑文本框内容校验
			if (this.fieldType == 0)
			{
				if (StringUtil.isEmpty(newValue))
				{
					Toast.makeText(this.activity.getApplicationContext(), "请填写部门信息",
							Toast.LENGTH_SHORT).show();
					return;
				}
				MyProfileActivity.getUserInfo(this.activity).setDepartment(newValue);
				this.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_go_small, 0);
			} else if (this.fieldType == 1)
			{
				if (StringUtil.isEmpty(newValue))
				{
					Toast.makeText(this.activity.getApplicationContext(), "请填写公司信息",
							Toast.LENGTH_SHORT).show();
					return;
				}
				MyProfileActivity.getUserInfo(this.activity).setCompany(newValue);
				this.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_go_small, 0);
			} else if (this.fieldType == 2)
			{
				if (StringUtil.isEmpty(newValue))
				{
					Toast.makeText(this.activity.getApplicationContext(), "请填写手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Accepts 11 digits where the first is 1 and the second is 3, 5, 8 or 4. For
				// example, 13812345678 passes and 12812345678 fails.
				if (!RegexUtil.matches(newValue, "^[1][3584]\\d{9}$"))
				{
					Toast.makeText(this.activity.getApplicationContext(), "请填写正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				MyProfileActivity.getUserInfo(this.activity).setMobile(newValue);
			} else
				LogUtil.error(this.activity.tag, "unknow index : " + this.fieldType);
			// Reached for department, company and mobile, and also for an unknown code after it is
			// logged, so an unknown code still updates the shown text without storing it.
			this.hintView.setText(newValue);
		}

		// Visibility is saved only when a pending value exists and differs from the flag the
		// dialog opened with. An empty pending value means no choice was made, so nothing changes.
		if (!StringUtil.isEmpty(MyProfileActivity.getPendingInput(this.activity))
				&& !MyProfileActivity.getPendingInput(this.activity).equals(
						MyProfileActivity.getPrivacyFlag(this.activity)))
		{
			// 设置可见性
			if (this.fieldType == 0)
				MyProfileActivity.getUserInfo(this.activity).setIsShowDepartment(
						MyProfileActivity.getPendingInput(this.activity));
			else if (this.fieldType == 1)
				MyProfileActivity.getUserInfo(this.activity).setIsShowCompany(
						MyProfileActivity.getPendingInput(this.activity));
			else if (this.fieldType == 2)
				MyProfileActivity.getUserInfo(this.activity).setIsShowMobile(
						MyProfileActivity.getPendingInput(this.activity));
			else if (this.fieldType == 3)
				MyProfileActivity.getUserInfo(this.activity).setIsShowRealName(
						MyProfileActivity.getPendingInput(this.activity));
			else
				LogUtil.error(this.activity.tag, "unknow index : " + this.fieldType);
			// The status view shows the activity's pending display value, which is kept separately
			// from the value stored above.
			this.statusView.setText(MyProfileActivity.getPendingRequestValue(this.activity));
		}
	}
}
