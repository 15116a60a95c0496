/*
 * Drops a fragment's newest pending request when back is pressed on its showing wait dialog.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragment fragment;

    BackKeyListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Key code 4 is KeyEvent.KEYCODE_BACK. It returns false, so the dialog's own back handling
        // still runs, and a repeated removal of the same id changes nothing.
        if ((keyCode == 4) && this.fragment.mProgressDialog.isShowing())
            fragment.cancelRequest();
        return false;
    }

}
