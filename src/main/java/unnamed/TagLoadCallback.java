/*
 * Load listener for the tag result list that ignores load start; on load end it shows the progress
 * bar and sends a TagSearchRequest.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.TagOfAllInfoListActivity;

public class TagLoadCallback implements LoadStateExtListener {

    final TagOfAllInfoListActivity activity;

    public TagLoadCallback(TagOfAllInfoListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

        // The request takes the keyword, the total plus one (a total of 20 gives 21) and the page
        // value.
        TagOfAllInfoListActivity.getProgressBar(activity).setVisibility(View.VISIBLE);

        // 进行抓取数据
        activity.sendMessage(new TagSearchRequest(activity.getApplicationContext(), TagOfAllInfoListActivity.getKeyword(activity), TagOfAllInfoListActivity.getTotal(activity) + 1, TagOfAllInfoListActivity.getPage(activity)));

    }

}
