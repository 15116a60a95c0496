/*
 * Opens TextEditCommonActivity for a result, in mode 5 and for the current topic id. Request code
 * 1 lets the activity tell this result apart from the reply screen that GroupShareListAdapter
 * starts with code 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;

public class TextEditClickListener implements OnClickListener
{
	final GroupShareDetailActivity activity;

	public TextEditClickListener(GroupShareDetailActivity groupShareDetailActivity)
	{
		activity = groupShareDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(GroupShareDetailActivity.getScreenActivity(activity), TextEditCommonActivity.class);
		intent.putExtra("mode", 5);
		intent.putExtra("targetId", GroupShareDetailActivity.getTopicId(activity));
		activity.startActivityForResult(intent, 1);
	}
}
