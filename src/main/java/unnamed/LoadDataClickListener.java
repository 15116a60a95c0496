/*
 * Opens the industry filter dialog on the user list screen and fetches the industry names first if
 * they have not been loaded.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ListUserInfoActivity;

public class LoadDataClickListener implements View.OnClickListener {
    
    final ListUserInfoActivity activity;
    
    public LoadDataClickListener(ListUserInfoActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onClick(View v) {
        // Null names mean they were never fetched, so this click shows a progress dialog and sends
        // an IndustryList request instead of opening the dialog.
        if (ListUserInfoActivity.getIndustryNames(activity) == null) {
            activity.showProgressDialog(activity, "正在加载数据..", null);
            activity.sendMessage(new IndustryList(activity.getApplicationContext()));
        } else {
            ListUserInfoActivity.openFilterDialog(activity);
        }
    }
}
