/*
 * List adapter for the invite-to-answer screen, built on UserListAdapter2. Each row shows the
 * user's position and industry, and the row's follow button becomes an invite action button. Every
 * button shares one AnswerButtonClickListener and carries its row position as tag, which the
 * listener uses to look the user up again. The button's text, clickability and color follow the
 * user's invite status.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

public class InviteAnswerAdapter extends UserListAdapter2 {
    
    /**
     * A single listener serves all rows. It is created during field initialization, before the
     * constructor assigns activity4, and it reads activity4 only when a click happens.
     */
    private View.OnClickListener clickListener = new AnswerButtonClickListener(this);
    final InviteToAnswerActivity activity4;
    
    public InviteAnswerAdapter(InviteToAnswerActivity _activity, BaseActivity context, ArrayList<UserInfoBean> userInfoBeen, int rid) {
        super(context, userInfoBeen, rid);
        this.activity4 = _activity;
    }

    @Override
    protected String getPosition(UserInfoBean userInfo) {
        return userInfo.position;
    }

    @Override
    protected String getSign(UserInfoBean userInfo) {
        // The industry field fills the sign slot of each row.
        return userInfo.industry;
    }

    @Override
    protected boolean onBindFollowButton(Button button, UserInfoBean userInfo, int position) {
        button.setOnClickListener(clickListener);
        // The tag must be the row index, because AnswerButtonClickListener casts it to Integer and
        // indexes getUsers() with it.
        button.setTag(position);
        // invite status: 1 = not invited, 2 = waiting for answer, 3 = answered
        if (userInfo._inviteStatus == 3) {
            // Gender 1 and -1 select the two gendered "answer" labels; any other value gets the
            // neutral label.
            if (((UserInfoBean) getUsers().get(position)).gender == 1) {
                button.setText("他的回答");
            } else if (((UserInfoBean) getUsers().get(position)).gender == -1) {
                button.setText("她的回答");
            } else {
                button.setText("Ta的回答");
            }
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.common_button_blue_selector);
        } else if (userInfo._inviteStatus == 1) {
            button.setText("邀请回答");
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.common_button_blue_selector);
        } else if (userInfo._inviteStatus == 2) {
            button.setText("等待回答");
            button.setClickable(false);
            button.setBackgroundResource(R.drawable.common_button_grey_selector);
        }
        return true;
    }
}
