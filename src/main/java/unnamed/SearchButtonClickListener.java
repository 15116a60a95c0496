/*
 * Runs the keyword search on the invite-to-answer screen when the search button is tapped;
 * SearchEditorActionListener routes the keyboard search key here too. It acts only while the
 * result layout is hidden. It saves the typed keyword on the activity. If the keyword is not
 * empty, it hides the keyboard, shows the results and sends page 0 of an invitee request for the
 * current type and question with that keyword.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchButtonClickListener implements View.OnClickListener {
    
    final InviteToAnswerActivity activity;
    
    public SearchButtonClickListener(InviteToAnswerActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go_search:
                if (InviteToAnswerActivity.getResultLayout(activity).getVisibility() != View.VISIBLE) {
                    // The keyword is stored untrimmed, and InviteToAnswerRefreshListener pages
                    // with this same stored text.
                    InviteToAnswerActivity.setKeyword(activity, InviteToAnswerActivity.getSearchInput(activity).getText().toString());
                    if (!StringUtil.isEmpty(InviteToAnswerActivity.getKeyword(activity))) {
                        AndroidUtil.hideKeyboard(activity.getActivity(), v);
                        InviteToAnswerActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                        InviteUserRequest invRequest = new InviteUserRequest(activity.getApplicationContext(), InviteToAnswerActivity.getInviteType(activity), InviteToAnswerActivity.getQuestionId(activity), 0);
                        invRequest.keyword = InviteToAnswerActivity.getKeyword(activity);
                        activity.sendMessage(invRequest);
                    } else {
                        // An empty keyword sends nothing and shows a toast asking for search
                        // input.
                        activity.showToast("请输入搜索关键字");
                    }
                }
                break;
            default:
                break;
        }
    }
}
