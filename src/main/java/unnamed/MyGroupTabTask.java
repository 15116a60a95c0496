/*
 * Runnable posted when the my-group tab is chosen. It re-enables the list header, hides the
 * owner's tag-bar view, empties the adapter, shows the list scrolled to the top and triggers the
 * list's refresh.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;

class MyGroupTabTask implements Runnable {

    final TabCheckedChangeListener owner;

    MyGroupTabTask(TabCheckedChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GroupMainActivity.getListView(owner.activity).setNeedHeader(true);

        // 隐藏热门标签栏布局
        this.owner.view.setVisibility(View.GONE);

        // 清空列表
        GroupMainActivity.getAdapter(owner.activity).clearItems();

        // 显示列表
        GroupMainActivity.getListView(owner.activity).setVisibility(View.VISIBLE);

        // 设置刷新前列表滚动到第一个条目
        GroupMainActivity.getListView(owner.activity).setSelection(0);

        // 刷新列表
        GroupMainActivity.getListView(owner.activity).refresh();
    }
}
