/*
 * List adapter for an answer's comments, reading each row from the activity's item list returned
 * by AnswerDetailActivity.getItems. The row count is cached and refreshed only in
 * notifyDataSetChanged, so callers must call that after changing the list or getCount will report
 * the old size.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AnswerDetailActivity;

public class AnswerCommentAdapter extends BaseListAdapter {

    final AnswerDetailActivity activity;

    /**
     * Cached size of the item list; getCount returns this value, not the live list size.
     */
    private int count;

    public AnswerCommentAdapter(AnswerDetailActivity activity) {
        super();
        this.activity = activity;
        count = AnswerDetailActivity.getItems(activity).size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates answer_comment_item only when no recycled row is given; a recycled view just
        // has its children refilled.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.answer_comment_item, parent, false);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_comment);
        CategoryInfo item = (CategoryInfo) AnswerDetailActivity.getItems(activity).get(position);
        ImageLoader imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        // Loads the avatar from item.name with ImageDefaults.defaultImage for both image
        // arguments, while item.url fills the name text and description goes through FaceUtil.
        imageLoader.displayImage(item.name, avatar, false, ImageDefaults.defaultImage,
                ImageDefaults.defaultImage);
        tvName.setText(item.url);
        FaceUtil.setFaceText(tvContent, item.description);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        count = AnswerDetailActivity.getItems(activity).size();
        super.notifyDataSetChanged();
    }
}
