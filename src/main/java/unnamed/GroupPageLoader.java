/*
 * Starts group list requests for GroupMainActivity according to its current tab type. onLoadStart
 * requests page 0 for tab 1 (my groups) or tab 2 (suggestions) and does nothing for other tabs.
 * onLoadEnd requests the page after getPageIndex for the current tab. On any tab other than 1 or
 * 2, onLoadEnd searches with the text in the search field.
 */
package unnamed;

import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.procotol.group.GetMyGroupList;
import com.galvalio.android.procotol.group.GetSuggestionGroup;
import com.galvalio.android.procotol.group.SearchGroup;

public class GroupPageLoader implements LoadStateExtListener {

    final GroupMainActivity activity;

    public GroupPageLoader(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {

        if (GroupMainActivity.getTabType(activity) == 1) {
            // 群组加载数据
            GroupMainActivity.onSuggestionResult(activity, new GetMyGroupList(activity.getApplicationContext(), 0));

        } else if (GroupMainActivity.getTabType(activity) == 2) {
            // 推荐加载数据
            GroupMainActivity.onTagResult(activity, new GetSuggestionGroup(activity.getApplicationContext(), 0));
        }
    }

    @Override
    public void onLoadEnd() {

        // The request index is getPageIndex + 1; with a page index of 2, the next request asks for
        // page 3.
        if (GroupMainActivity.getTabType(activity) == 1) {
            // 群组加载数据
            GroupMainActivity.onFailureResult(activity, new GetMyGroupList(activity.getApplicationContext(), GroupMainActivity.getPageIndex(activity) + 1));

        } else if (GroupMainActivity.getTabType(activity) == 2) {
            // 推荐加载数据
            GroupMainActivity.onErrorResult(activity, new GetSuggestionGroup(activity.getApplicationContext(), GroupMainActivity.getPageIndex(activity) + 1));

        } else {
            // 查找加载数据
            GroupMainActivity.onRefreshResult(activity, new SearchGroup(activity.getApplicationContext(), GroupMainActivity.getSearchEditText(activity).getText().toString(), GroupMainActivity.getPageIndex(activity) + 1));
        }
    }
}
