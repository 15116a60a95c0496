/*
 * Routes clicks from the profile page's views to other screens: each known view id starts one
 * activity from the owning fragment, some with extras such as the current user's uid or a list
 * type. Ids not matched by any case are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.ShareDZQActivity;
import com.galvalio.android.activity.UserWendaListActivity;
import com.galvalio.android.activity.WebPageActivity;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;

class MePageClickListener implements View.OnClickListener {

    /**
     * All navigation goes through this fragment, using both its startActivity and its hosting
     * activity as the Intent context.
     */
    final MineFragment fragment;

    MePageClickListener(MineFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings://设置
                fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
                break;
            case R.id.tv_go_my_profile://到个人信息
                fragment.startActivity(new Intent(fragment.getActivity(), MyProfileActivity.class));
                break;
            case R.id.gropimpression://印象
                // The uid is turned into a String by appending an empty string, so this screen
                // gets a String extra rather than the type UserPrefs.getUid returns.
                fragment.startActivity(new Intent(fragment.getActivity(), GroupImpressionDetail.class).putExtra(
                        "uid", UserPrefs.getUid(fragment.getActivity()) + ""));
                break;
            case R.id.tv_my_publish_job://到我的职位
                fragment.startActivity(new Intent(fragment.getActivity(), MyPublishPositionActivity.class));
                break;
            case R.id.tv_my_share://到我的分享
                fragment.startActivity(new Intent(fragment.getActivity(), MyShareListActivity.class));
                break;
            case R.id.tv_my_question://到我的问题
                // Questions and answers share one list screen: the type extra picks the list, 1
                // here and 2 for answers below, and the uid extra carries getUid's value
                // unconverted.
                fragment.startActivity(new Intent(fragment.getActivity(), UserWendaListActivity.class).putExtra("type", 1).putExtra(
                        "uid", UserPrefs.getUid(fragment.getActivity())));
                break;
            case R.id.tv_my_answer://到我的回答
                fragment.startActivity(new Intent(fragment.getActivity(), UserWendaListActivity.class).putExtra("type", 2).putExtra(
                        "uid", UserPrefs.getUid(fragment.getActivity())));
                break;
            case R.id.tv_my_party://到我的活动
                fragment.startActivity(new Intent(fragment.getActivity(), MyActActivity.class));
                break;
            case R.id.tv_my_people_resource://到人脉
                // Contacts open in a generic web page screen, which is given a fixed address
                // through the url extra.
                fragment.startActivity(new Intent(fragment.getActivity(), WebPageActivity.class).putExtra(
                		"url", "http://www.community.example/user/contacts"));
                break;
            case R.id.tv_suggestion_dzq:
                fragment.startActivity(new Intent(fragment.getActivity(), ShareDZQActivity.class));
                break;
        }
    }
}
