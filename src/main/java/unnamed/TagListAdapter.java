/*
 * List adapter over the activity's search result list. It fills each search_all_item row with the
 * result's title, an image marker and a stats line whose fields depend on the result type. The row
 * count is cached and refreshed only in notifyDataSetChanged, so the list must be changed before
 * that call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.TagOfAllInfoListActivity;

public class TagListAdapter extends BaseListAdapter {

    final TagOfAllInfoListActivity activity;

    private int                    count;

    public TagListAdapter(TagOfAllInfoListActivity activity) {

        super();
        this.activity = activity;
        count = TagOfAllInfoListActivity.getResultList(activity).size();

    }

    @Override
    public int getCount() {

        return count;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.search_all_item, parent, false);

        }

        TextView tv1 = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv2 = (TextView) convertView.findViewById(R.id.tv_other_info);

        SearchResult result = (SearchResult) TagOfAllInfoListActivity.getResultList(activity).get(position);

        tv1.setText(result.title);
        // A recycled row may still carry the image marker from another result, so the drawable is
        // cleared explicitly when this result has none.
        if (result.hasImage) {

            tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.has_image, 0);

        } else {

            tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

        // Type 0 rows show answer, forward and view counts; other types show like, forward and
        // comment counts, e.g. "3 likes | 1 forwards | 0 comments".
        if (result.type == 0) {

            tv2.setText(result.answerCount + " 答案" + " | " + result.forwardCount + " 转发" + " | " + result.viewCount + " 查看");

        } else {

            tv2.setText(result.likeCount + " 赞" + " | " + result.forwardCount + " 转发" + " | " + result.commentCount + " 评论");

        }

        return convertView;

    }

    @Override
    public void notifyDataSetChanged() {

        count = TagOfAllInfoListActivity.getResultList(activity).size();
        super.notifyDataSetChanged();

    }

}
