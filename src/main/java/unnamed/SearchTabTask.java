/*
 * Runnable posted when the search tab is chosen; it empties the list, turns off the list header
 * and shows the owner's tag-bar view.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.procotol.group.GetTagForSearch;
import com.galvalio.android.utils.AndroidUtil;

class SearchTabTask implements Runnable {

    final TabCheckedChangeListener owner;

    SearchTabTask(TabCheckedChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GroupMainActivity.getAdapter(owner.activity).clearItems();

        GroupMainActivity.getListView(owner.activity).setNeedHeader(false);

        owner.view.setVisibility(View.VISIBLE);

        // Tags are fetched behind a progress dialog only when the tag layout has none. Once tags
        // exist, the search field gets focus and the keyboard, and SearchTabHideTask hides the
        // list 180 ms later.
        if (!GroupMainActivity.getTagLayout(owner.activity).hasTags()) {
            // 显示进度对话框
            GroupMainActivity.showProgressDialog(owner.activity, GroupMainActivity.getParentActivity(owner.activity), "请稍等..", null);
            // 自动获取热门标签
            GroupMainActivity.onSearchResult(owner.activity, new GetTagForSearch(owner.activity.getApplicationContext()));

        } else {
            // 设置搜索框获取焦点
            GroupMainActivity.getSearchEditText(owner.activity).requestFocus();

            AndroidUtil.showKeyboard(GroupMainActivity.getTopActivity(owner.activity),
                    GroupMainActivity.getSearchEditText(owner.activity));

            GroupMainActivity.getHandler(owner.activity).postDelayed(new SearchTabHideTask(this),
                    180);
        }
    }
}
