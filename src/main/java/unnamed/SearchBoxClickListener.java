/*
 * Click handler for the search box. Unless a search is in progress, as shown by the loading bar,
 * it clears the list and the search text, shows the keyboard and posts SearchBoxHideTask to hide
 * the list after 120 ms.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchBoxClickListener implements View.OnClickListener {

    final GroupMainActivity activity;

    public SearchBoxClickListener(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (GroupMainActivity.getLoadingBar(this.activity).getVisibility() != View.VISIBLE) {
            // 清空列表
            GroupMainActivity.getAdapter(activity).clearItems();
            GroupMainActivity.getSearchEditText(activity).setText("");

            AndroidUtil.showKeyboard(GroupMainActivity.getMainActivity(activity),
                    GroupMainActivity.getSearchEditText(activity));

            GroupMainActivity.getHandler(activity).postDelayed(new SearchBoxHideTask(this),
                    120);
        }
    }
}
