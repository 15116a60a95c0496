/*
 * Gives the configurable wait dialog the same back handling: back drops the fragment's current
 * task id, and returning false lets the dialog's cancel setting decide whether it closes.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListenerCancelable implements DialogInterface.OnKeyListener {
    final BaseFragment fragment;

    BackKeyListenerCancelable(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if ((keyCode == 4) && this.fragment.mProgressDialog.isShowing())
            fragment.cancelRequest();
        return false;
    }

}
