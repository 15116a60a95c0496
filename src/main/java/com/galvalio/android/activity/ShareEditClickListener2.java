/*
 * Starts TextEditCommonActivity in mode 4 for a share. The extras are goToId as targetId and its
 * title as strValue, and the result is delivered to the fragment with request code 3.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.procotol.GetDTListCMD;

class ShareEditClickListener2 implements View.OnClickListener {

    final GetDTListCMD.ShareData shareData;
    final Tab0DTFragment$DTAdapter adapter;

    ShareEditClickListener2(Tab0DTFragment$DTAdapter adapter,
                            GetDTListCMD.ShareData shareData) {
        this.adapter = adapter;
        this.shareData = shareData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                TextEditCommonActivity.class);
        intent.putExtra("mode", 4);
        intent.putExtra("targetId", shareData.goToId);
        intent.putExtra("strValue", shareData.title);
        // The request code matches the question listeners, and only the "mode" extra distinguishes
        // share edits.
        adapter.fragment.startActivityForResult(intent, 3);
    }
}
