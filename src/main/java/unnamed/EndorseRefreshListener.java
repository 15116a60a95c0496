/*
 * Paging listener for the endorsement list that fetches from page 0 again on a pull to refresh and
 * fetches the following page at the end of the list. Both paths set the static
 * HttpEndorseList.pageIndex before building the request, so every HttpEndorseList shares it. Both
 * request only when the activity reports isRequested; otherwise they just stop the list's refresh
 * indicator.
 */
package unnamed;

import com.galvalio.android.activity.EndorseListActivity;

public class EndorseRefreshListener implements LoadStateExtListener {

    final EndorseListActivity activity;

    public EndorseRefreshListener(EndorseListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        if (EndorseListActivity.isRequested(activity)) {
            HttpEndorseList.pageIndex = 0;
            activity.sendMessage(new HttpEndorseList(activity,EndorseListActivity.getRecommendId(activity)));
        }else{
            EndorseListActivity.getListView(activity).setRefreshComplete();
        }
    }

    @Override
    public void onLoadEnd() {
        if (EndorseListActivity.isRequested(activity)) {
            HttpEndorseList.pageIndex++;
            activity.sendMessage(new HttpEndorseList(activity, EndorseListActivity.getRecommendId(activity)));
        } else {
            EndorseListActivity.getListView(activity).setRefreshComplete();
        }
    }

}
