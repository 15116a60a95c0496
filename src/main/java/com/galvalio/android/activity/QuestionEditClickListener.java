/*
 * Opens TextEditCommonActivity in mode 3 to edit a question's title. It passes goToId as targetId
 * and the current title as strValue, and the result returns to the fragment's onActivityResult
 * under request code 3.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.procotol.GetDTListCMD;

class QuestionEditClickListener implements View.OnClickListener {

    final GetDTListCMD.QuestionData questionData;
    final Tab0DTFragment$DTAdapter adapter;

    QuestionEditClickListener(Tab0DTFragment$DTAdapter adapter,
                            GetDTListCMD.QuestionData questionData) {
        this.adapter = adapter;
        this.questionData = questionData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                TextEditCommonActivity.class);
        intent.putExtra("mode", 3);
        intent.putExtra("targetId", questionData.goToId);
        intent.putExtra("strValue", questionData.title);
        // The share edit listeners also use request code 3. They differ only by sending mode 4.
        adapter.fragment.startActivityForResult(intent, 3);
    }
}
