/*
 * Hides the soft keyboard for a dialog's text input when any dialog button it is attached to is
 * pressed. Its body is the same as HideInputListener's, and neither saves what was typed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.utils.AndroidUtil;

public class HideInputOnClickListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;
	final EditText input;

	public HideInputOnClickListener(MyProfileActivity activity, EditText input)
	{
		super();
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AndroidUtil.hideKeyboard(this.activity, this.input);
	}
}
