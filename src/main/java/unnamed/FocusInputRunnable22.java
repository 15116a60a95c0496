/*
 * A deferred step that gives a text input focus and opens the soft keyboard for it through the
 * activity, with no check on which field is being edited.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusInputRunnable22 implements Runnable
{
	final MyProfileActivity activity;
	final EditText input;

	public FocusInputRunnable22(MyProfileActivity activity, EditText input)
	{
		super();
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void run()
	{
		this.input.requestFocus();
		AndroidUtil.showKeyboard(this.activity.getActivity(), this.input);
	}
}
