/*
 * Live-filters the user list screen as text is typed. On each change it reloads the activity's
 * user list from UserInfoBean.getArrayUserInfos for the current query type and refreshes the
 * adapter. The results view stays visible only while the text is non-empty. Only onTextChanged
 * does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.bean.UserInfoBean;

public class UserSearchTextWatcher implements TextWatcher {
    
    final ListUserInfoActivity activity;
    final View resultsView;
    
    public UserSearchTextWatcher(ListUserInfoActivity _activity, View resultView) {
        this.activity = _activity;
        this.resultsView = resultView;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Non-empty text loads matches for that text and shows the results view; empty text
        // reloads with a null filter and hides it.
        if (!StringUtil.isEmpty(text)) {
            // Clearing and then adding replaces the contents in place, keeping the same list
            // object the activity hands out.
            ListUserInfoActivity.getUserInfos(activity).clear();
            ListUserInfoActivity.getUserInfos(activity).addAll(UserInfoBean.getArrayUserInfos(activity.getApplicationContext(), ListUserInfoActivity.getQueryType(activity), 0, text));
            ListUserInfoActivity.getUserAdapter(activity).notifyDataSetChanged();
            resultsView.setVisibility(View.VISIBLE);
        } else {
            ListUserInfoActivity.getUserInfos(activity).clear();
            ListUserInfoActivity.getUserInfos(activity).addAll(UserInfoBean.getArrayUserInfos(activity.getApplicationContext(), ListUserInfoActivity.getQueryType(activity), 0, null));
            ListUserInfoActivity.getUserAdapter(activity).notifyDataSetChanged();
            resultsView.setVisibility(View.GONE);
        }
    }
}
