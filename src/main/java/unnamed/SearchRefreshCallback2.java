/*
 * Load-state listener on the search result list that starts a fresh search whenever loading ends;
 * the start of loading is ignored.
 */
package unnamed;

import com.galvalio.android.activity.recruit.SearchResultListActivity;
import com.galvalio.android.procotol.recruit.SearchPositionListCMD;

public class SearchRefreshCallback2 implements LoadStateExtListener {

    final SearchResultListActivity activity;

    public SearchRefreshCallback2(SearchResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        // Each load end sends a new search from page 0 with stype 0 and sort 2, using the
        // activity's current searchParams object as the request parameters.
        SearchPositionListCMD cmd = new SearchPositionListCMD(activity.getApplicationContext());
        cmd.pageIndex = 0;
        cmd.stype = 0;
        cmd.sort = 2;
        cmd.httpParams = activity.searchParams;
        SearchResultListActivity.sendSearchRequest(activity, cmd);
    }
}
