/*
 * Retry handler for the member list. It shows the loading bar, hides the tapped view while keeping
 * its layout space, scrolls the list to the top, and requests page 0 with the current search text,
 * with the result going to onMemberListResult.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.procotol.group.GetGroupMemberList;

public class ReloadMemberClickListener implements View.OnClickListener {
    final GroupMemberList memberList;

    public ReloadMemberClickListener(GroupMemberList memberList) {
        this.memberList = memberList;
    }

    @Override
    public void onClick(View view) {
        GroupMemberList.getLoadingBar(this.memberList).setVisibility(0);
        view.setVisibility(4);
        GroupMemberList.getListView(this.memberList).setSelection(0);
        GroupMemberList.
                onMemberListResult(this.memberList, new GetGroupMemberList(this.memberList.getApplicationContext(),
                        GroupMemberList.getGroupId(this.memberList), 0, GroupMemberList.getMemberSearchEditText(this.memberList).getText().toString()));
    }
}
