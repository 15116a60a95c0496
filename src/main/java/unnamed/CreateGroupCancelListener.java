/*
 * Dialog cancel listener that finishes the create-group activity it was built with, so cancelling
 * the dialog also closes that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.CreateGroupActivity;

public class CreateGroupCancelListener implements DialogInterface.OnCancelListener {
    final CreateGroupActivity activity;
    public CreateGroupCancelListener(CreateGroupActivity activity) {
        this.activity = activity;
    }
    public void onCancel(DialogInterface d){
        this.activity.finish();
    }
}
