/*
 * Adapter for the user list screen that shows company and position together, the industry as sign,
 * and a letter header above the first user of each first-letter group. When the screen picks a
 * user for an @-mention and the query type is 1, each row becomes clickable with its UserInfoBean
 * as tag, handled by one shared UserPickClickListener. Each header is decided by comparing a row
 * with the one before it, so correct headers need the list ordered by first letter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

public class UserInfoAdapter extends UserListAdapter2 {
    
    final ListUserInfoActivity activity5;

    public UserInfoAdapter(ListUserInfoActivity _activity, BaseActivity context, ArrayList<UserInfoBean> userInfoBeen, int rid) {
        super(context, userInfoBeen, rid);
        this.activity5 = _activity;
    }

    @Override
    protected String getPosition(UserInfoBean userInfo) {
        // Company "A" and position "B" give "A | B"; if only one is present, that one is returned;
        // if neither is, the result is an empty string.
        if (!StringUtil.isEmpty(userInfo.company) && !StringUtil.isEmpty(userInfo.position)) {
            return userInfo.company + " | " + userInfo.position;
        } else if (!StringUtil.isEmpty(userInfo.company) && StringUtil.isEmpty(userInfo.position)) {
            return userInfo.company;
        } else if (StringUtil.isEmpty(userInfo.company) && !StringUtil.isEmpty(userInfo.position)) {
            return userInfo.position;
        } else {
            return "";
        }
    }

    @Override
    protected String getSign(UserInfoBean userInfo) {
        return userInfo.industry;
    }

    @Override
    public void onBindItem(int position, View position_view, UserInfoBean userInfoBean) {
        TextView tv_letter = (TextView) position_view.findViewById(R.id.tv_letter);
        // show the letter header only on the first item of each letter group
        if (position == 0) {
            tv_letter.setText(userInfoBean.getFirstLetter());
            tv_letter.setVisibility(View.VISIBLE);
        } else {
            // For first letters A, A, B, headers show on rows 0 and 2 only.
            if (userInfoBean.getFirstLetter().equals(((UserInfoBean) getUsers().get(position - 1)).getFirstLetter())) {
                tv_letter.setVisibility(View.GONE);
            } else {
                tv_letter.setText(userInfoBean.getFirstLetter());
                tv_letter.setVisibility(View.VISIBLE);
            }
        }
        if (ListUserInfoActivity.isFindForAt(activity5)) {
            if (ListUserInfoActivity.getQueryType(activity5) == 1) {
                position_view.setOnClickListener(clickListener);
                // The tag carries the bean for the pick listener; rows outside pick mode get no
                // listener from this method.
                position_view.setTag(userInfoBean);
            }
        }
    }
    
    /**
     * Although declared after the methods, this field is initialized during construction, before
     * any row is bound.
     */
    private View.OnClickListener clickListener = new UserPickClickListener(this);
}
