/*
 * Dialog cancel listener for the real-name screen that finishes the whole activity when its dialog
 * is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.TrueNameOauthActivity;

public class TrueNameCancelListener implements DialogInterface.OnCancelListener {

    final TrueNameOauthActivity activity;

    public TrueNameCancelListener(TrueNameOauthActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.finish();

    }

}
