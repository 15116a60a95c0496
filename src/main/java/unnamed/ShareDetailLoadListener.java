/*
 * Drives loading for the share detail screen. onLoadStart shows the loading bar if it exists and
 * is hidden, then requests the topic detail and page 0 of its list data, handing them to
 * applyResult and consumeResult. onLoadEnd requests more list data using the value from getMode
 * plus one and passes it to finishResult.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.procotol.group.GetGroupShareDetail;
import com.galvalio.android.procotol.group.GetGroupShareListData;

public class ShareDetailLoadListener implements LoadStateExtListener {
    final GroupShareDetailActivity activity;

    public ShareDetailLoadListener(GroupShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd() {
        GroupShareDetailActivity.
                finishResult(this.activity, new GetGroupShareListData(this.activity.getApplicationContext(), GroupShareDetailActivity.getListMode(this.activity), GroupShareDetailActivity.getTopicId(this.activity), 1 + GroupShareDetailActivity.getMode(this.activity)));
    }

    @Override
    public void onLoadStart() {
        // The loading bar may be null, so it is checked before use.
        if ((GroupShareDetailActivity.getLoadingBar(this.activity) != null) && (GroupShareDetailActivity.getLoadingBar(this.activity).getVisibility() != View.VISIBLE)) {
            GroupShareDetailActivity.getLoadingBar(this.activity).setVisibility(0);
        }
        GroupShareDetailActivity.applyResult(this.activity, new GetGroupShareDetail(this.activity.getApplicationContext(), GroupShareDetailActivity.getTopicId(this.activity)));
        GroupShareDetailActivity.
                consumeResult(this.activity, new GetGroupShareListData(this.activity.getApplicationContext(), GroupShareDetailActivity.getListMode(this.activity), GroupShareDetailActivity.getTopicId(this.activity), 0));
    }
}
