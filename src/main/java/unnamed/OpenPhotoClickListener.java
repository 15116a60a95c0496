/*
 * Starts NewPhotoBrowser for a tapped chat image, sending the view's plain tag, which holds the
 * image content string, as a one-element list under the "imgs" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.NewPhotoBrowser;

import java.util.ArrayList;

/**
 * 查看大图
 *
 */
class OpenPhotoClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	OpenPhotoClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		Intent intent = new Intent(adapter.chatActivity.getActivity(), NewPhotoBrowser.class);
		// An ArrayList is used so the list can travel as a Serializable extra.
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(url);
		intent.putExtra("imgs", imgs);
		adapter.chatActivity.startActivity(intent);
	}
}
