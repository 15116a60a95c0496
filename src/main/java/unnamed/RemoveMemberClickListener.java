/*
 * Shows a progress dialog with a short wait message, then sends a RemoveMember request for the
 * current group. The request carries the selected objectIds and the paired row positions collected
 * by MemberCheckChangeListener, and its result goes to onRemoveResult.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.procotol.group.RemoveMember;

public class RemoveMemberClickListener implements View.OnClickListener {
    final GroupMemberList memberList;

    public RemoveMemberClickListener(GroupMemberList memberList) {
        this.memberList = memberList;
    }

    @Override
    public void onClick(View view) {
        GroupMemberList.showProgressDialog(this.memberList, GroupMemberList.getHostActivity(this.memberList), "请稍等..", null);
        GroupMemberList.onRemoveResult(this.memberList, new RemoveMember(this.memberList.
                getApplicationContext(), GroupMemberList.getGroupId(this.memberList), GroupMemberList.
                getSelectedPositions(this.memberList), GroupMemberList.getRemovedIds(this.memberList)));
    }
}
