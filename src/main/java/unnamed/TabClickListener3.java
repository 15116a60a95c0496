/*
 * Starts a list activity for whichever of the four tab views t0 to t3 was clicked: shares,
 * parties, questions or the group main screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.activity.group.GroupMainActivity;

class TabClickListener3 implements View.OnClickListener {
    final DynamicTabFragment fragment;

    TabClickListener3(DynamicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Its class is set in the switch according to the clicked view's id.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.t0:
                intent.setClass(this.fragment.getActivity(), ShareListActivity.class);
                break;
            case R.id.t1:
                intent.setClass(this.fragment.getActivity(), PartyListActivity.class);
                break;
            case R.id.t2:
                intent.setClass(this.fragment.getActivity(), QuestionListActivity.class);
                break;
            case R.id.t3:
                intent.setClass(this.fragment.getActivity(), GroupMainActivity.class);
                break;
            default:
                break;
        }
        this.fragment.startActivity(intent);
    }
}
