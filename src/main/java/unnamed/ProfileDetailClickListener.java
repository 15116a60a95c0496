/*
 * Opens the detailed profile screen with the user's id and the name currently shown in the name
 * view, but only after loading has finished and a positive user id is known; otherwise a toast
 * asks the user to wait.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.UserProfileDetailActivity;

public class ProfileDetailClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    public ProfileDetailClickListener(final UserProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // A loading bar that is not GONE, whether visible or invisible, counts as still loading.
        if (UserProfileActivity.getLoadingBar(activity).getVisibility() == View.GONE) {
            if (UserProfileActivity.getUserId(activity) <= 0) {
                Toast.makeText(activity.getApplicationContext(), "请稍等", 0)
                        .show();
            } else {
                // The name is read from the on-screen TextView, so it is whatever that view shows
                // at click time.
                activity.startActivity(new Intent(activity,
                        UserProfileDetailActivity.class).putExtra("uid",
                        UserProfileActivity.getUserId(activity)).putExtra(
                        "name", UserProfileActivity.getUserNameView(activity).getText().toString()));
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "正在加载数据,请稍等..", 0)
                    .show();
        }
    }
}
