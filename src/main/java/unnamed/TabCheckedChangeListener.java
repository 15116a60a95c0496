/*
 * Switches GroupMainActivity between its three group tabs. Each case first stores the tab type (1
 * my groups, 2 suggestions, 3 search) and then ends any refresh in progress. It then posts a tab
 * task to the activity's handler, so the list is rebuilt after the radio change has been handled.
 * Each task also receives this listener's view, the tag bar that the task shows or hides.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.utils.AndroidUtil;

public class TabCheckedChangeListener implements
        RadioGroup.OnCheckedChangeListener {

    final GroupMainActivity activity;

    final View view;

    public TabCheckedChangeListener(GroupMainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {

            // The keyboard is hidden on the two list tabs; the search tab leaves it alone, since
            // SearchTabTask may show it again.
            case R.id.rb_my_group:
                // 设置类型
                GroupMainActivity.setTabType(activity, 1);

                AndroidUtil.hideCurrentKeyboard(GroupMainActivity.getThisActivity(this.activity));

                // 判断是否正在加载
                if (GroupMainActivity.getListView(this.activity).isRefreshing()) {

                    // Any refresh still in progress is marked complete with false and no data
                    // before the new tab's task runs.
                    GroupMainActivity.getListView(this.activity).setRefreshComplete(false, null);
                }

                GroupMainActivity.getHandler(this.activity).postDelayed(new MyGroupTabTask(this),
                        100);


                break;

            case R.id.rb_suggestion_group:
                // 设置类型
                GroupMainActivity.setTabType(activity, 2);

                AndroidUtil.hideCurrentKeyboard(GroupMainActivity.getRootActivity(activity));

                if (GroupMainActivity.getListView(activity).isRefreshing()) {

                    GroupMainActivity.getListView(this.activity).setRefreshComplete(false, null);
                }

                GroupMainActivity.getHandler(activity).postDelayed(new SuggestionTabTask(this),
                        100);


                break;

            case R.id.rb_search_group:
                // 设置类型
                GroupMainActivity.setTabType(activity, 3);

                // 判断是否正在加载
                if (GroupMainActivity.getListView(this.activity).isRefreshing()) {

                    GroupMainActivity.getListView(this.activity).setRefreshComplete(false, null);
                }

                // The search task waits 120 ms, against 100 ms for the other two tabs.
                GroupMainActivity.getHandler(activity).postDelayed(new SearchTabTask(this),
                        120);

                break;
        }
    }
}
