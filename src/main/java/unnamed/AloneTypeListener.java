/*
 * Handles a pick in a dialog of alone-type labels: it shows the picked label in a profile row and
 * stores a matching code on the activity's user info.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;

public class AloneTypeListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;
	final TextView view;
	final CharSequence[] items;

	public AloneTypeListener(MyProfileActivity activity, TextView view, CharSequence[] items)
	{
		super();
		this.activity = activity;
		this.view = view;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.view.setText(this.items[which]);
		// The dialog index and the stored code differ: 0 stores 1, 1 stores 2, and 2 stores 0 and
		// leaves the row's icon unchanged. Any other index only changes the text.
		switch (which)
		{
			case 0:
				MyProfileActivity.getUserInfo(this.activity).setAloneType(1);
				this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_go_small, 0);
				break;
			case 1:
				MyProfileActivity.getUserInfo(this.activity).setAloneType(2);
				this.view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_go_small, 0);
				break;
			case 2:
				MyProfileActivity.getUserInfo(this.activity).setAloneType(0);
				break;
		}
	}
}
