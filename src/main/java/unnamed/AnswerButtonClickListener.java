/*
 * Handles taps on the action button in each invite-to-answer row. The row position stored in the
 * button's tag picks the user from the adapter's list. An answered user (status 3) opens the
 * answer detail screen for that answer id. A not-invited user (status 1) gets a progress dialog
 * while an invite request for the question is sent, carrying the user id and row position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.bean.UserInfoBean;

class AnswerButtonClickListener implements View.OnClickListener {
    
    /**
     * Adapter that owns the user list and the activity used for navigation, logging and requests.
     */
    final InviteAnswerAdapter adapter;
    
    AnswerButtonClickListener(InviteAnswerAdapter _adapter) {
        this.adapter = _adapter;
    }
    
    @Override
    public void onClick(View v) {
        // InviteAnswerAdapter.onBindFollowButton sets this tag to the row position; a view with no
        // tag yields null and the click is ignored.
        Integer position = (Integer) v.getTag();
        if (position != null) {
            UserInfoBean userInfoBean = (UserInfoBean) adapter.getUsers().get(position);
            // Status 2 (waiting) matches neither branch and does nothing, in line with the grey,
            // non-clickable button the adapter shows for it.
            if (userInfoBean._inviteStatus == 3) {
                if (userInfoBean._aid > 0) {
                    // An answer id of zero or less counts as missing and is only logged.
                    adapter.activity4.startActivity(new Intent(adapter.activity4.getActivity(), AnswerDetailActivity.class).putExtra("aid", userInfoBean._aid));
                } else {
                    LogUtil.error(adapter.activity4.tag, "aid == 0");
                }
            } else if (((UserInfoBean) adapter.getUsers().get(position))._inviteStatus == 1) {
                adapter.activity4.showProgressDialog(adapter.activity4.getActivity(), "请稍等..", null);
                // The user's uid is cast to int for the request.
                adapter.activity4.sendMessage(new InviteRequest(adapter.activity4.getActivity(), (int) userInfoBean.uid, InviteToAnswerActivity.getQuestionId(adapter.activity4), position));
            }
        }
    }
}
