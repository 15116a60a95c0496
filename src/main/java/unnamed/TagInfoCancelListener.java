/*
 * Dialog cancel listener for the tag result screen: cancelling the dialog closes the whole
 * activity, not just the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.TagOfAllInfoListActivity;

public class TagInfoCancelListener implements DialogInterface.OnCancelListener {

    final TagOfAllInfoListActivity activity;

    public TagInfoCancelListener(TagOfAllInfoListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.finish();

    }

}
