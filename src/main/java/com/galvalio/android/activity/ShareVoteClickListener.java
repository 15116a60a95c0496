package com.galvalio.android.activity;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.procotol.GetDTListCMD;
import com.galvalio.android.procotol.HttpCommentVote;

class ShareVoteClickListener implements View.OnClickListener {

    final GetDTListCMD.ShareData shareData;
    final TextView praise;
    final Tab0DTFragment$DTAdapter adapter;

    ShareVoteClickListener(Tab0DTFragment$DTAdapter adapter,
                            GetDTListCMD.ShareData shareData, TextView praise) {
        this.adapter = adapter;
        this.shareData = shareData;
        this.praise = praise;
    }

    @Override
    public void onClick(View v) {
        // A vote is sent only when the share is not voted and not in praiseList; APraise and
        // APraiseItem then record its praise view and the share.
        if (!shareData.voted) {
            if (!adapter.fragment.praiseList.contains(shareData)) {
                adapter.fragment.sendMsgToService(new HttpCommentVote(
                        adapter.fragment.getApplicationContext(),
                        shareData.goToId, (short) 1));
                adapter.fragment.APraise = praise;
                adapter.fragment.APraiseItem = shareData;
            }
        }
    }
}
