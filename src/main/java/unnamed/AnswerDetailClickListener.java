/*
 * Routes clicks on the answer detail screen by view id. The question title opens the question
 * page, and the comment button opens a text editor whose result comes back to the activity. A user
 * row opens that user's profile. The vote and follow buttons show a progress dialog and post a
 * request through the activity's sendMessage. Rows and buttons carry their data in view tags, so
 * the user and follow cases do nothing when a tag is missing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.activity.UserProfileActivity;

/**
 * Click listener for the answer detail views
 * 
 */
public class AnswerDetailClickListener implements View.OnClickListener {

    AnswerDetailActivity activity;

    public AnswerDetailClickListener(AnswerDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.tv_question_simple:

            Intent intent = new Intent(activity.getActivity(), QuestionDetailActivity.class);
            intent.putExtra("qid", AnswerDetailActivity.getAuthorId(activity));
            activity.startActivity(intent);
            break;
        case R.id.bt_vote:

            activity.showProgressDialog(activity.getActivity(), "请稍等..", null);
            // The vote request carries the current answer id and the fixed value 1. The dialog is
            // shown before posting so that it covers the wait for the reply.
            activity.sendMessage(new HttpVoteAnswer(activity.getApplicationContext(),
                    AnswerDetailActivity.getAnswerId(activity), 1));
            break;
        case R.id.bt_comment:

            intent = new Intent(activity.getActivity(), TextEditCommonActivity.class);
            // Request code 1 lets the activity tell this edit result apart from the reply screen,
            // which AnswerReplyItemClickListener opens with code 2. Mode 3 is passed as a fixed
            // value.
            intent.putExtra("mode", 3);
            intent.putExtra("targetId", AnswerDetailActivity.getAnswerId(activity));
            intent.putExtra("strValue", AnswerDetailActivity.getShareContent((activity)));
            activity.startActivityForResult(intent, 1);
            break;
        case R.id.user_info_item:
            // The row tag holds an Integer user id, which is widened to long for the uid extra. A
            // null tag skips navigation.
            Integer uid = (Integer) v.getTag();
            if (uid != null) {
                activity.startActivity(new Intent(activity
                        .getActivity(),
                        UserProfileActivity.class).putExtra("uid", (long) uid));
            }

            break;
        case R.id.iv_follow:

            // The plain tag says whether the user is already followed, and the keyed tag holds the
            // user id. Both must be present. If the flag is true an unfollow request is sent, and
            // if it is false a follow request is sent.
            Boolean follow = (Boolean) v.getTag();

            Integer followUid = (Integer) v.getTag(R.string.view_tag_key);

            if (follow != null && followUid != null) {

                activity.showProgressDialog(activity.getActivity(),
                        "请稍等..", null);
                if (follow) {
                    activity.sendMessage(new CancelAttention(activity
                            .getApplicationContext(), followUid, 0));
                } else {

                    activity.sendMessage(new FollowUserRequest(activity
                            .getApplicationContext(), followUid, 0, ""));

                }
            }

            break;
        }
    }

}
