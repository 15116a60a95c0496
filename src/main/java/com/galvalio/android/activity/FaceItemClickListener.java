/*
 * Inserts the face at the tapped grid position into the chat text input through FaceUtil.append
 * when an item in the face grid is clicked.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galvalio.android.utils.FaceUtil;

class FaceItemClickListener implements OnItemClickListener {

	final ChatActivity activity;

	FaceItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FaceUtil.append(activity.etTextInput, position, true);
	}
}
