/*
 * Click handler for the member search box. It empties the text through the GroupMemberList
 * accessor, then raises the soft keyboard on that same edit text so the user can type a new query
 * right away.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.utils.AndroidUtil;

public class ClearSearchClickListener implements View.OnClickListener {
    final GroupMemberList memberList;

    public ClearSearchClickListener(GroupMemberList memberList) {
        this.memberList = memberList;
    }

    @Override
    public void onClick(View view) {
        GroupMemberList.getMemberSearchEditText(this.memberList).setText("");
        AndroidUtil.showKeyboard(GroupMemberList.getMainActivity(this.memberList),
                GroupMemberList.getMemberSearchEditText(this.memberList));
    }
}
