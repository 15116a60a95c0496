/*
 * Click handler for the endorse-a-friend screen that, based on view id, closes the screen, opens
 * the friend's profile, or acts on the commit button. Commit runs a three-state flow kept in the
 * activity's recommend status: 0 writes a new recommendation, 1 shows the saved one read-only, and
 * 2 edits it. Moving from 1 to 2 saves the current text, so a later commit can tell whether
 * anything changed. Unchanged text returns to state 1 without sending a request.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.EndorsefForFriendActity;
import com.galvalio.android.activity.UserProfileActivity;

public class EndorseForFriendClickListener implements View.OnClickListener {

    final EndorsefForFriendActity activity;

    public EndorseForFriendClickListener(EndorsefForFriendActity actity) {
        this.activity = actity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.userlayout:
                // The uid goes through string concatenation and Long.parseLong, so a non-numeric
                // id throws NumberFormatException.
                activity.startActivity(new Intent(activity,UserProfileActivity.class).putExtra("nickName",EndorsefForFriendActity.getUserName(activity)).putExtra("uid",Long.parseLong(""+EndorsefForFriendActity.getUserId(activity))));
                break;
            case R.id.commit:
                if (EndorsefForFriendActity.getRecommendStatus(activity) == 0){
                    // Whitespace-only input counts as empty and only shows a toast, but the
                    // untrimmed text is what gets sent.
                    if (EndorsefForFriendActity.getRecommendContent(activity).getText().toString().trim().length() > 0){
                        activity.showLoadingDialog();
                        // The text is passed in the static EndorseRequest2.endorseDetail, set just
                        // before the request is created and sent, so every EndorseRequest2 shares
                        // the same value.
                        EndorseRequest2.endorseDetail = EndorsefForFriendActity.getRecommendContent(activity).getText().toString();
                        activity.sendMessage(new EndorseRequest2(activity,""+EndorsefForFriendActity.getUserId(activity)));
                    }else{
                        activity.showToast("还没有输入任何推荐内容呢");
                    }
                }else if (EndorsefForFriendActity.getRecommendStatus(activity) == 1){
                    // Going from state 1 to 2 hides the saved recommendation and shows the editor
                    // with edit-mode labels.
                    EndorsefForFriendActity.getLastRecommendLayout(activity).setVisibility(View.GONE);
                    EndorsefForFriendActity.getRecommendLayout(activity).setVisibility(View.VISIBLE);
                    EndorsefForFriendActity.getRecommendTheme(activity).setText("修改TA的推荐书");
                    EndorsefForFriendActity.getCommitButton(activity).setText("完成");
                    EndorsefForFriendActity.setRecommendStatus(activity,2);
                    // Snapshot of the text at the start of editing, which state 2 compares
                    // against.
                    EndorsefForFriendActity.setRecommendText(activity,EndorsefForFriendActity.getRecommendContent(activity).getText().toString());
                }else if (EndorsefForFriendActity.getRecommendStatus(activity) == 2){
                    if (EndorsefForFriendActity.getRecommendContent(activity).getText().toString().trim().length() > 0){
                        // The comparison is exact, so adding only whitespace still counts as a
                        // change and sends a request.
                        if (EndorsefForFriendActity.getRecommendText(activity).equals(EndorsefForFriendActity.getRecommendContent(activity).getText().toString())){
                            EndorsefForFriendActity.getLastRecommendLayout(activity).setVisibility(View.VISIBLE);
                            EndorsefForFriendActity.getLastRecommendContent(activity).setText(EndorsefForFriendActity.getRecommendContent(activity).getText().toString());
                            EndorsefForFriendActity.getRecommendLayout(activity).setVisibility(View.GONE);
                            EndorsefForFriendActity.getRecommendTheme(activity).setText("修改TA的推荐书");
                            EndorsefForFriendActity.getCommitButton(activity).setText("修改");
                            EndorsefForFriendActity.setRecommendStatus(activity,1);
                        }else{
                            activity.showLoadingDialog();
                            EndorseRequest2.endorseDetail = EndorsefForFriendActity.getRecommendContent(activity).getText().toString();
                            activity.sendMessage(new EndorseRequest2(activity,""+EndorsefForFriendActity.getUserId(activity)));
                        }
                    }else{
                        activity.showToast("还没有输入任何推荐内容呢");
                    }

                }
                break;
        }

    }

}
