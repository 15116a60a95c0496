/*
 * Routes taps on the group info rows by view id. The name and description rows open an edit
 * dialog. The member and join request rows open their screens with the group id. Any other id is
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.activity.group.ProposerAdminActivity;

public class GroupInfoEditItemClickListener implements View.OnClickListener {
	
	final GroupInfoActivity activity;

	public GroupInfoEditItemClickListener(GroupInfoActivity groupInfoActivity) {
		this.activity = groupInfoActivity;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.ll_group_name_container:
				// The current name text is passed as the starting value, with the field key
				// "name".
				GroupInfoActivity.showEditDialogFor(activity,"修改圈名称", GroupInfoActivity.getNameView(activity).getText().toString(), "name");
				break;
	
			case R.id.ll_group_desc_container:
				// Same edit dialog as for the name, but with the description text and the field
				// key "detail".
				GroupInfoActivity.showEditDialogFor(activity,"修改圈简介", GroupInfoActivity.getDescView(activity).getText().toString(), "detail");
				break;
	
			case R.id.ll_group_member_container:
				// Only the group id is passed; the member list works from that.
				activity.startActivity(new Intent(GroupInfoActivity.getProgressActivity(activity), GroupMemberList.class)
						.putExtra("gId", GroupInfoActivity.getGroupId(activity)));
				break;
	
			case R.id.ll_apply_join_container:
				activity.startActivity(new Intent(GroupInfoActivity.getToastActivity(activity), 
						ProposerAdminActivity.class).putExtra("gId", GroupInfoActivity.getGroupId(activity)));
				break;
		}
	}
}
