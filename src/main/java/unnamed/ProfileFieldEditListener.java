/*
 * Confirms a plain text edit dialog for one profile field. It hides the keyboard, then acts only
 * when the text differs from what the dialog opened with: it checks the text for that field,
 * stores it on the activity's user info and writes it into the row's value view. A failed check
 * shows a toast and returns before anything is stored or shown, so the old value stays in place.
 * Field codes are 0 sign, 1 position, 2 email, 3 city, 4 nickname, 5 contact address and 6 school.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ProfileFieldEditListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;
	final EditText input;
	final int fieldType;
	final TextView view;

	public ProfileFieldEditListener(MyProfileActivity activity, EditText input, int fieldType,
			TextView view)
	{
		super();
		this.activity = activity;
		this.input = input;
		this.fieldType = fieldType;
		this.view = view;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which)
	{
		// The keyboard is hidden first, so it closes even when a check below rejects the text.
		AndroidUtil.hideKeyboard(this.activity, this.input);
		String newValue = this.input.getText().toString();
		if (StringUtil.isEmpty(newValue))
			newValue = "";
		// 如果不等于修改之前的文本信息
		if (!newValue.equals(MyProfileActivity.getDialogOriginalText(this.activity)))
		{
			// 进行编辑文本框内容校验
			switch (this.fieldType)
			{
				case 0:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "请填写个人简介",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setSign(newValue);
					// The arrow icon is reset on the row for every field except email (case 2),
					// which leaves its icon as it was.
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
				case 1:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "请填写职位",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setPosition(newValue);
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
				case 2:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "邮箱不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!RegexUtil.matches(newValue,
							"^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"))
					{
						Toast.makeText(this.activity.getApplicationContext(), "请填写正确格式的邮箱",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setEmail(newValue);
					break;
				case 3:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "常在城市不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setCity(newValue);
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
				case 4:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "昵称不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The nickname must start with a CJK character or a letter, end with a CJK
					// character, letter or digit, and may contain digits, _, . or - in between.
					// This means at least two characters: "a1" passes, while "a" and "1a" fail.
					if (!RegexUtil
							.matches(newValue,
									"^[\\u4E00-\\u9FA5A-Za-z][\\u4E00-\\u9FA5A-Za-z0-9_.-]*[\\u4E00-\\u9FA5A-Za-z0-9]$"))
					{
						Toast.makeText(this.activity.getApplicationContext(), "昵称只允许中英文",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setNickName(newValue);
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
				case 5:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "联系地址不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setContactAddress(newValue);
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
				case 6:
					if (StringUtil.isEmpty(newValue))
					{
						Toast.makeText(this.activity.getApplicationContext(), "毕业学校不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MyProfileActivity.getUserInfo(this.activity).setSchool(newValue);
					this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.list_go_small, 0);
					break;
			}
			this.view.setText(newValue);
		}
	}
}
