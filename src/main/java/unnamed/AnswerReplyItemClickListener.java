/*
 * Opens the reply screen for a tapped comment on an answer. If the comment belongs to the
 * signed-in user, a toast is shown instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.CommonReplyActivity;

/**
 * Answer reply listener
 * 
 */
public class AnswerReplyItemClickListener implements AdapterView.OnItemClickListener {

    AnswerDetailActivity activity;

    public AnswerReplyItemClickListener(AnswerDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item index is the position minus 2, so the first two rows map to no item. For
        // example, position 2 reads item 0.
        CategoryInfo bean = (CategoryInfo) AnswerDetailActivity.getItems(activity)
                .get(position - 2);
        // The comment's id is compared with the stored user id cast to int, and a match blocks
        // replying to oneself.
        if ((int) UserPrefs.getUserId(activity.getApplicationContext()) != bean.id) {

            Intent intent = new Intent(activity.getActivity(),
                    CommonReplyActivity.class);
            // Request code 2 keeps this result apart from the comment editor's code 1. Position -1
            // is passed as a fixed value.
            intent.putExtra("title", bean.url);
            intent.putExtra("shareId", AnswerDetailActivity.getAnswerId(activity));
            intent.putExtra("replyTargetUid", bean.id);
            intent.putExtra("commentId", bean.sort);
            intent.putExtra("position", -1);
            activity.startActivityForResult(intent, 2);

        } else {

            activity.showToast("不能回复自己");

        }

    }
}
