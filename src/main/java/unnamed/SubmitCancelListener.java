/*
 * Runs when the real-name submit progress dialog is cancelled: it clears the activity's loading
 * flag, which UploadImagesTask checks between uploads, and aborts the stored HttpPost if there is
 * one.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.TrueNameOauthActivity;

class SubmitCancelListener implements DialogInterface.OnCancelListener {
    final TrueNameSubmitClickListener clickListener;

    SubmitCancelListener (final TrueNameSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is cleared first, so UploadImagesTask skips further uploads and does not send
        // the request even when no post is stored yet.
        TrueNameOauthActivity.setLoading(clickListener.activity, false);
        if (TrueNameOauthActivity.getHttpPost(clickListener.activity) != null) {
            synchronized(TrueNameOauthActivity.getHttpPost(clickListener.activity)) {
                TrueNameOauthActivity.getHttpPost(clickListener.activity).abort();
            }
        }
    }
}
