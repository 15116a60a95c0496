/*
 * Switches the list under a group share between agreed users (mode 1), forwarding users (mode 2)
 * and comments (mode 3). The text and the icon of each tab map to the same mode. Tapping the tab
 * already selected returns without any work. Otherwise the mode is stored and the loading bar
 * shown, and a GetGroupShareListData for that mode and topic id is passed to handleSuccess.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.procotol.group.GetGroupShareListData;

public class TabClickListener4 implements OnClickListener
{
	final GroupShareDetailActivity activity;

	public TabClickListener4(GroupShareDetailActivity groupShareDetailActivity)
	{
		activity = groupShareDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			case R.id.tv_agreed_user_list:
			case R.id.iv_agreed_user_list:
				if( GroupShareDetailActivity.getListMode(activity) == 1 )
					return;
				GroupShareDetailActivity.setListMode(activity, 1);
				break;
			case R.id.tv_forward_user_list:
			case R.id.iv_forward_user_list:
				if( GroupShareDetailActivity.getListMode(activity) == 2 )
					return;
				GroupShareDetailActivity.setListMode(activity, 2);
				break;
			case R.id.tv_comment_list:
			case R.id.iv_comment_list:
				if( GroupShareDetailActivity.getListMode(activity) == 3 )
					return;
				GroupShareDetailActivity.setListMode(activity, 3);
				break;
		}
		// A view id that matches no case falls through to here and reloads the current mode.
		GroupShareDetailActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
		GroupShareDetailActivity.handleSuccess(activity, new GetGroupShareListData(activity.getApplicationContext(), GroupShareDetailActivity.getListMode(activity), GroupShareDetailActivity.getTopicId(activity), 0));
	}
}
