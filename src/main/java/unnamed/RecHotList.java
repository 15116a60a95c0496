/*
 * Pages through recommended hot shares as a ShareList with command id 100089, starting at the
 * given page with an empty shares list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class RecHotList extends ShareList {

    public RecHotList(Context context, int pageIndex, boolean hotOnly) {
        super(context, 100089, false);
        this.pageIndex = pageIndex;
        this.shares = new ArrayList<ShareItem>();
        this.hotOnly = hotOnly;
    }

    @Override
    public String getGetUrl(Context context) {
        // Uses a fixed host instead of the parent's base URL.
        StringBuilder url = new StringBuilder("http://www.service.example/wenda/m/share/list!recHot.action?pageIndex=");
        url.append(pageIndex);
        return url.toString();
    }

}
