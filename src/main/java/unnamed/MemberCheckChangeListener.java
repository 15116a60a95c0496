/*
 * Shared checkbox listener for GroupMemberAdapter rows that keeps the selection in step with the
 * ticks. It adds or removes the member's objectId in the selected set and the row position in the
 * removed-ids set together, so both collections stay paired for the remove request. It then shows
 * the bottom bar only while the selected set is non-empty.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galvalio.android.activity.group.GroupMemberList;

class MemberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupMemberAdapter adapter;

    MemberCheckChangeListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Integer position = (Integer) button.getTag();
        if (position != null) {
            AppLog.warn(GroupMemberList.getTitleTag(this.adapter.memberList), "position : " + position);
            Integer objectId = this.adapter.getItemAt(position.intValue()).getUser().getObjectId();
            // A member without a positive objectId is logged and never enters either set.
            if ((objectId != null) && (objectId.intValue() > 0)) {
                AppLog.warn(GroupMemberList.getLogTag(this.adapter.memberList), "uid : " + objectId);
                if (isChecked) {
                    GroupMemberList.getSelectedPositions(this.adapter.memberList).add(objectId);
                    GroupMemberList.getRemovedIds(this.adapter.memberList).add(position);
                } else {
                    GroupMemberList.getSelectedPositions(this.adapter.memberList).remove(objectId);
                    GroupMemberList.getRemovedIds(this.adapter.memberList).remove(position);
                }
            } else {
                AppLog.error(GroupMemberList.getPageTag(this.adapter.memberList), "uid = 0");
            }

            // This runs even after a rejected tick, so the bar always matches the set as it
            // stands.
            if (GroupMemberList.getSelectedPositions(this.adapter.memberList).size() > 0) {
                GroupMemberList.getBottomBar(this.adapter.memberList).setVisibility(0);
            } else {
                GroupMemberList.getBottomBar(this.adapter.memberList).setVisibility(8);
            }

        } else {
            AppLog.error(GroupMemberList.getKeyTag(this.adapter.memberList), "position is null");
        }

    }
}
