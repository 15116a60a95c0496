/*
 * Opens the link stored as a clicked view's tag through AndroidUtil.goByLink and does nothing when
 * the tag is empty; the tag must be a String or null, or the cast fails.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

class LinkClickListener implements OnClickListener {

	final ChatAdapter adapter;

	LinkClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String link = (String) view.getTag();
		if (!CommonUtil.isEmpty(link)) {
			AndroidUtil.goByLink(adapter.chatActivity.getActivity(), link);
		}
	}
}
