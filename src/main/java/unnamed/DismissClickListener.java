/*
 * Dialog button handler that hides the soft keyboard still open for the activity, through
 * AndroidUtil. The dialog itself is not touched here.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AdminApplyUserActivity;
import com.galvalio.android.utils.AndroidUtil;

/**
 * Dismiss button listener
 * 
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    AdminApplyUserActivity activity;

    public DismissClickListener(AdminApplyUserActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AndroidUtil.hideCurrentKeyboard(activity);

    }
}
