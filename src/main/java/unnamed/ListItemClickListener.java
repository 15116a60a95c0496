/*
 * Opens the detail screen for a tapped feed row of Tab0DTFragment. The row position, shifted past
 * the two leading rows, indexes the fragment's datas and is stored in clickIndex. contentType then
 * picks the target activity, and goToId is passed as that activity's id extra. A type with no case
 * leaves the intent without a component, and no activity is started.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.procotol.GetDTListCMD;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    final Tab0DTFragment fragment;

    public ListItemClickListener(Tab0DTFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Left without a class so that getComponent stays null unless a case sets one.
        Intent intent = new Intent();
        // list positions are offset by 2 from the data list
        int itemIndex = position - 2;
        // Only rows at position 2 or later map to data items; lower positions give a negative
        // index. clickIndex is set before the type is checked.
        this.fragment.clickIndex = itemIndex;
        // Position 5 gives itemIndex 3, the fourth entry of datas.
        GetDTListCMD.MyObject item = this.fragment.datas.get(itemIndex);
        switch (item.contentType) {
            case 0:
                intent.setClass(this.fragment.getActivity(), UserProfileActivity.class);
                // The user id is put as a Long under "uid".
                intent.putExtra("uid", Long.valueOf(item.goToId));
                break;
            case 1:
                intent.setClass(this.fragment.getActivity(), QuestionDetailActivity.class);
                // needSendBroadCastAfterDelete is set for questions, shares and both party types,
                // but not for profiles, answers, groups or positions.
                intent.putExtra("needSendBroadCastAfterDelete", true);
                intent.putExtra("qid", item.goToId);
                break;
            case 2:
                intent.setClass(this.fragment.getActivity(), AnswerDetailActivity.class);
                intent.putExtra("aid", item.goToId);
                break;
            case 7:
                intent.setClass(this.fragment.getActivity(), ShareDetailActivity.class);
                intent.putExtra("needSendBroadCastAfterDelete", true);
                intent.putExtra("baguaId", item.goToId);
                break;
            // Types 9 and 10 both open PartyDetailActivity with the same extras.
            case 9:
                intent.setClass(this.fragment.getActivity(), PartyDetailActivity.class);
                intent.putExtra("needSendBroadCastAfterDelete", true);
                intent.putExtra("pid", item.goToId);
                break;
            case 10:
                intent.setClass(this.fragment.getActivity(), PartyDetailActivity.class);
                intent.putExtra("needSendBroadCastAfterDelete", true);
                intent.putExtra("pid", item.goToId);
                break;
            // Types 20 and 21 both open GroupInfoActivity marked with isFromUrlJump.
            case 20:
                intent.setClass(this.fragment.getActivity(), GroupInfoActivity.class);
                intent.putExtra("isFromUrlJump", true);
                intent.putExtra("gId", item.goToId);
                break;
            case 21:
                intent.setClass(this.fragment.getActivity(), GroupInfoActivity.class);
                intent.putExtra("isFromUrlJump", true);
                intent.putExtra("gId", item.goToId);
                break;
            case 22:
                // The "pid" key, used for parties above, carries the position id for
                // PositionDetailActivity here.
                intent.setClass(this.fragment.getActivity(), PositionDetailActivity.class);
                intent.putExtra("pid", item.goToId);
                break;
            default:
                break;
        }
        // Skips types without a case, such as 3 or 8, whose intent has no class.
        if (intent.getComponent() != null) {
            this.fragment.startActivity(intent);
        }
    }
}
