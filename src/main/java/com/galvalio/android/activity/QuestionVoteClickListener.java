package com.galvalio.android.activity;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.procotol.GetDTListCMD;
import com.galvalio.android.procotol.HttpDoVote;

class QuestionVoteClickListener implements View.OnClickListener {

    final GetDTListCMD.QuestionData questionData;
    final TextView praise;
    final Tab0DTFragment$DTAdapter adapter;

    QuestionVoteClickListener(Tab0DTFragment$DTAdapter adapter,
                            GetDTListCMD.QuestionData questionData, TextView praise) {
        this.adapter = adapter;
        this.questionData = questionData;
        this.praise = praise;
    }

    @Override
    public void onClick(View v) {
        // A vote is sent only when the question is not voted and not in praiseList; APraise and
        // APraiseItem then record its praise view and the question.
        if (!questionData.voted) {
            if (!adapter.fragment.praiseList.contains(questionData)) {
                adapter.fragment.sendMsgToService(new HttpDoVote(
                        adapter.fragment.getApplicationContext(),
                        questionData.goToId, (short) 1));
                adapter.fragment.APraise = praise;
                adapter.fragment.APraiseItem = questionData;
            }
        }
    }
}
