/*
 * Applies the industry text from a dialog as the user list filter. It saves the text, ends any
 * refresh in progress and scrolls to the top. It then posts ResetSearchRunnable on the activity's
 * handler to reload the list 300 ms later.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.ListUserInfoActivity;

public class SearchDialogClickListener implements DialogInterface.OnClickListener {

    final ListUserInfoActivity activity;
    final EditText input;
    
    public SearchDialogClickListener(ListUserInfoActivity _activity, EditText _input) {
        this.activity = _activity;
        this.input = _input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ListUserInfoActivity.setIndustryName(activity, input.getText().toString());
        // Ending a running refresh first leaves the list free for the delayed refresh to start a
        // new one.
        if (ListUserInfoActivity.getListView(activity).isRefreshing()) {
            ListUserInfoActivity.getListView(activity).setRefreshComplete(false, null);
        }
        ListUserInfoActivity.getListView(activity).setSelection(0);
        ListUserInfoActivity.getHandler(activity).postDelayed(new ResetSearchRunnable(this), 300);
    }
}
