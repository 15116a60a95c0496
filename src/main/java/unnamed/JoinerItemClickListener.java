/*
 * Opens the profile of a tapped participant. The row's tag is the UserInfoBean set by
 * JoinerListAdapter. It supplies both the uid extra and the whole bean, so the profile screen gets
 * the user's data along with the id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AllJoinerActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;

/**
 * item click listener
 * 
 */
public class JoinerItemClickListener implements AdapterView.OnItemClickListener {

    AllJoinerActivity activity;

    public JoinerItemClickListener(AllJoinerActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfoBean bean = (UserInfoBean) view.getTag();
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("uid", bean.uid);
        intent.putExtra("userInfoBean", bean);
        activity.startActivity(intent);
    }
}
