package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;

/**
 * Handles the title drop-down menu.
 */
class TabClickListener2 implements View.OnClickListener {
  final DynamicTabFragment fragment;

  TabClickListener2(DynamicTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Clicking the item already selected scrolls to the top and refreshes.
    if (fragment.selectedId == v.getId()) {
      fragment.firstLoad = false;
      fragment.listView.setSelection(0); // 置顶
      fragment.listView.startRefresh();
      fragment.menuPopup.dismiss();
    } else {
      // A switch restyles the new item, restores the old item's style, then sets title and tabType
      // before refreshing. selectedTab must already be non-null.
      fragment.firstLoad = true;
      fragment.selectedId = v.getId();
      TextView childMenu = (TextView) v;
      childMenu.setBackgroundColor(Color.parseColor("#40ffffff"));
      childMenu.setTextColor(Color.parseColor("#82c2ff"));
      childMenu.setPadding(fragment.menuPadding, 0, 0, 0);
      fragment.selectedTab.setBackgroundResource(R.drawable.pop_item_selector);
      fragment.selectedTab.setTextColor(Color.WHITE);
      fragment.selectedTab
          .setPadding(fragment.menuPadding, 0, 0, 0);
      switch (v.getId()) {
      case R.id.tv_m0:
        this.fragment.title = "最新动态";
        this.fragment.tabType = 1;
        break;
      case R.id.tv_m1:
        this.fragment.title = "好友动态";
        this.fragment.tabType = 3;
        break;
      case R.id.tv_m2:
        this.fragment.title = "我的动态";
        this.fragment.tabType = 4;
        break;
      }
      // Stored last, after the old item's style has been restored.
      fragment.selectedTab = childMenu;
      fragment.menuPopup.dismiss();
      if (fragment.titleView != null) {
        fragment.titleView.setText(this.fragment.title);
      }
      if (fragment.listView != null) {
        fragment.listView.startRefresh();// 刷新列表
      }
    }
  }
}
