/*
 * Cancel listener for the retry wait dialog that finishes the activity held by its
 * InviteRetryClickListener.
 */
package unnamed;

import android.content.DialogInterface;

class InviteRetryCancelListener implements DialogInterface.OnCancelListener {
    final InviteRetryClickListener parent;
    InviteRetryCancelListener(InviteRetryClickListener parent) {
        this.parent = parent;
    }
    public void onCancel(DialogInterface d){
        this.parent.activity.finish();
    }
}
