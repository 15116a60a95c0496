/*
 * Starts NewPhotoBrowser for a tapped chat photo, passing the path stored as the view's tag inside
 * a one-element ArrayList under the imgs extra.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

class PhotoClickListener implements OnClickListener {

	final ChatAdapter adapter;

	PhotoClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String path = (String) view.getTag();
		Intent intent = new Intent(adapter.chatActivity.getActivity(), NewPhotoBrowser.class);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(path);
		intent.putExtra("imgs", imgs);
		adapter.chatActivity.startActivity(intent);
	}
}
