/*
 * Reacts to tab changes in the invite-to-answer screen's radio group. Each change first empties
 * the invitee list, refreshes the adapter and resets paging to 0. The recent, friends and
 * questioner tabs hide the search panel and keyboard, set invite type 1, 2 or 3, show the result
 * layout and request page 0 for the question. The search tab sets type 4 and reveals the search
 * panel, and leaves the request to SearchButtonClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.utils.AndroidUtil;

public class InviteTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final InviteToAnswerActivity activity;
    /**
     * Search panel that is shown only on the search tab.
     */
    final View view;
    
    public InviteTabCheckListener(InviteToAnswerActivity _activity, View _view) {
        this.activity = _activity;
        this.view = _view;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing before the switch stops the old tab's results from appearing under the new one.
        InviteToAnswerActivity.getInvitees(activity).clear();
        InviteToAnswerActivity.getAdapter(activity).notifyDataSetChanged();
        // With page 0, the next load-more in InviteToAnswerRefreshListener asks for page 1.
        InviteToAnswerActivity.setPageIndex(activity, 0);
        switch(checkedId) {
            case R.id.recent_invite:
                if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
                AndroidUtil.hideKeyboard(activity.getActivity(), InviteToAnswerActivity.getSearchInput(activity));
                InviteToAnswerActivity.setInviteType(activity, 1);
                // SearchButtonClickListener runs a search only while this layout is not visible.
                InviteToAnswerActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                activity.sendMessage(new InviteUserRequest(activity.getApplicationContext(), InviteToAnswerActivity.getInviteType(activity), InviteToAnswerActivity.getQuestionId(activity), 0));
                break;
            case R.id.my_friends:
                if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
                AndroidUtil.hideKeyboard(activity.getActivity(), InviteToAnswerActivity.getSearchInput(activity));
                InviteToAnswerActivity.setInviteType(activity, 2);
                InviteToAnswerActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                activity.sendMessage(new InviteUserRequest(activity.getApplicationContext(), InviteToAnswerActivity.getInviteType(activity), InviteToAnswerActivity.getQuestionId(activity), 0));
                break;
            case R.id.questioner:
                if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
                AndroidUtil.hideKeyboard(activity.getActivity(), InviteToAnswerActivity.getSearchInput(activity));
                InviteToAnswerActivity.setInviteType(activity, 3);
                InviteToAnswerActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                activity.sendMessage(new InviteUserRequest(activity.getApplicationContext(), InviteToAnswerActivity.getInviteType(activity), InviteToAnswerActivity.getQuestionId(activity), 0));
                break;
            case R.id.search:
                // The panel is cleared, shown and focused only when it was hidden; if it is
                // already visible, only the type is set.
                if (view.getVisibility() != View.VISIBLE) {
                    InviteToAnswerActivity.getInvitees(activity).clear();
                    InviteToAnswerActivity.getAdapter(activity).notifyDataSetChanged();
                    view.setVisibility(View.VISIBLE);
                    // The 150 ms delay gives the newly shown panel time before FocusRunnable
                    // focuses the field and opens the keyboard.
                    InviteToAnswerActivity.getContentView(activity).postDelayed(new FocusRunnable(this), 150);
                }
                // Type 4 marks search mode, and InviteToAnswerRefreshListener attaches the keyword
                // only for this type.
                InviteToAnswerActivity.setInviteType(activity, 4);
                break;
            // Any other id leaves the list cleared and sends no request.
            default:
                break;
        }
    }
}
