/*
 * A deferred step that focuses a dialog's text input and opens the soft keyboard for it, except
 * for the real-name field while that field is unverified.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusInputRunnable2 implements Runnable
{
	final MyProfileActivity activity;
	/**
	 * The field code, where 3 is real name, matching the codes the profile edit dialogs use.
	 */
	final int fieldType;
	/**
	 * Read only when the step runs, so changes made to the array after construction are still
	 * seen; element 0 being 0 means real name is unverified.
	 */
	final int[] flags;
	final EditText input;

	public FocusInputRunnable2(MyProfileActivity activity, int fieldType, int[] flags,
			EditText input)
	{
		super();
		this.activity = activity;
		this.fieldType = fieldType;
		this.flags = flags;
		this.input = input;
	}

	@Override
	public void run()
	{
		// 真实姓名未认证时不弹出键盘
		if (this.fieldType != 3 || this.flags[0] != 0)
		{
			this.input.requestFocus();
			AndroidUtil.showKeyboard(this.activity.getActivity(), this.input);
		}
	}
}
