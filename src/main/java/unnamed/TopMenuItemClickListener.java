/*
 * Handles the buttons inside the top-right menu of the Tab0DTFragment that menuListener belongs
 * to. Search and send log a MobclickAgent event before starting their activity. Refresh scrolls
 * the list to the top and triggers its auto refresh, and ask opens the text editor in mode 1.
 * Every click, matched or not, ends by dismissing the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.umeng.analytics.MobclickAgent;

class TopMenuItemClickListener implements View.OnClickListener {
    final TopRightMenuClickListener menuListener;

    TopMenuItemClickListener(TopRightMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.bt_search_share:
                MobclickAgent.onEvent(this.menuListener.fragment.getActivity(), "go_search_share");
                this.menuListener.fragment.startActivity(new Intent(this.menuListener.fragment.getActivity(), SearchForAllActivity.class));
                break;
            case R.id.bt_refresh_share:
                // Skipped when the list is absent or already refreshing, so a second tap does not
                // start another refresh.
                if (this.menuListener.fragment.mListView != null && !this.menuListener.fragment.mListView.isRefreshing()) {
                    this.menuListener.fragment.mListView.setSelection(0);
                    this.menuListener.fragment.mListView.autoRefresh();
                }
                break;
            case R.id.bt_send_share:
                MobclickAgent.onEvent(this.menuListener.fragment.getActivity(), "go_edit_share");
                // The result comes back with request code 1, while the question editor below uses
                // 2.
                this.menuListener.fragment.startActivityForResult(new Intent(this.menuListener.fragment.getActivity(), SendTextWithImageActivity.class), 1);
                break;
            case R.id.bt_ask_question:
                Intent intent = new Intent(this.menuListener.fragment.getActivity(), TextEditCommonActivity.class);
                intent.putExtra("mode", 1);
                this.menuListener.fragment.startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
        // Reached after every case, default included.
        this.menuListener.fragment.mTopRightMenu.dismiss();
    }
}
