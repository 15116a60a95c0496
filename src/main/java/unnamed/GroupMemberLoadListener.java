/*
 * Load-more callback for the member list. When loading ends, it requests the page after the
 * current page index for this group, filtered by the current search text, and passes that request
 * to onSearchResult. The start of a load does nothing.
 */
package unnamed;

import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.procotol.group.GetGroupMemberList;

public class GroupMemberLoadListener implements LoadStateExtListener {
    final GroupMemberList memberList;

    public GroupMemberLoadListener(GroupMemberList memberList) {
        this.memberList = memberList;
    }

    @Override
    public void onLoadEnd() {
        GroupMemberList.onSearchResult(this.memberList, new GetGroupMemberList(this.memberList.
                getApplicationContext(), GroupMemberList.getGroupId(this.memberList),
                1 + GroupMemberList.getPageIndex(this.memberList), GroupMemberList.getMemberSearchEditText(this.memberList).getText().toString()));
    }

    @Override
    public void onLoadStart() {
    }
}
