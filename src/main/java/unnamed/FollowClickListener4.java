/*
 * Follow-button listener shared by every row of GroupShareListAdapter. A click opens a busy dialog
 * and sends processResult a FollowUserRequest that carries the row item's id, its position and its
 * name.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.galvalio.android.activity.group.GroupShareDetailActivity;

class FollowClickListener4 implements OnClickListener
{
	final GroupShareListAdapter adapter;

	FollowClickListener4(GroupShareListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// This runs before the tag check, so the button is recorded on the activity even when the
		// click then returns early.
		GroupShareDetailActivity.setFollowButton(adapter.activity, (Button) v);
		// The position comes from the tag that bindItem sets on the button.
		Integer position = (Integer) v.getTag();
		if( position == null )
			return;

		GroupShareDetailActivity.showBusyDialog(adapter.activity, GroupShareDetailActivity.getMainActivity(adapter.activity), "请稍等..", null);
		FollowUserRequest request = new FollowUserRequest(adapter.activity.getApplicationContext(), adapter.getItemAt(position).getId(), position, adapter.getItemAt(position).getName());
		GroupShareDetailActivity.processResult(adapter.activity, request);
	}
}
