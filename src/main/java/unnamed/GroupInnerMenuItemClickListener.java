/*
 * Handles the three items of the inner content list's menu. Group info, member list and invite
 * friend each open their screen with the group id, and the popup is closed after any tap.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.activity.group.ShareGroupActivity;

class GroupInnerMenuItemClickListener implements View.OnClickListener {
	
	final GroupInnerMenuClickListener menuListener;

	GroupInnerMenuItemClickListener(
			GroupInnerMenuClickListener groupInnerMenuClickListener) {
		this.menuListener = groupInnerMenuClickListener;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_group_info:
			// Group info is started for a result with code 1, so the list activity can act when it
			// returns.
			Intent i = new Intent(GroupInnerContentListActivity.getListActivity(menuListener.activity), GroupInfoActivity.class);
			i.putExtra("gId", GroupInnerContentListActivity.getGroupId(menuListener.activity));
			menuListener.activity.startActivityForResult(i, 1);
			break;
			
		case R.id.bt_group_member:
			// The member list is started without waiting for a result.
			Intent i1 = new Intent(GroupInnerContentListActivity.getAgreeActivity(menuListener.activity), GroupMemberList.class);
			i1.putExtra("gId", GroupInnerContentListActivity.getGroupId(menuListener.activity));
			menuListener.activity.startActivity(i1);
			break;
			
		case R.id.bt_invite_friend_to_group:
			// The invite screen also gets the group name along with the id.
			Intent i2 = new Intent(GroupInnerContentListActivity.getMoreActivity(menuListener.activity)
				, ShareGroupActivity.class);
			i2.putExtra("gId", GroupInnerContentListActivity.getGroupId(menuListener.activity));
			i2.putExtra("gName", GroupInnerContentListActivity.getGroupName(menuListener.activity));
			menuListener.activity.startActivity(i2);
			break;
		}
		
		// The popup is closed after every tap, including unmatched ids. The window is already
		// stored by the time this listener can be clicked, since the menu listener stores it while
		// wiring this one.
		GroupInnerContentListActivity.getPopupWindow(menuListener.activity).dismiss();
	}
}
