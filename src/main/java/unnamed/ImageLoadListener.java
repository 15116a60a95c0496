/*
 * Handles the load result of a chat image: success clears the loading background, and failure
 * swaps in a failure image only when the stored value differs from the own uid.
 */
package unnamed;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;

import pl.droidsonroids.gif.GifImageView;

class ImageLoadListener implements GifImageView.OnLoadListener {

	final ChatMessageAdapter adapter;
	/**
	 * Set from the sender uid in ChatMessageAdapter.
	 */
	final int position;

	ImageLoadListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onLoadImageFail(GifImageView v) {

		// 我的消息不需要这个
		if (position != ChatActivity.getSelfUid(adapter.chatActivity)) {
			v.setBackgroundDrawable(null);
			v.setImageResource(R.drawable.default_load_img_fail);
		}
	}

	@Override
	public void onLoadImageSuccess(GifImageView v, int iw, int ih) {
		v.setBackgroundDrawable(null);
	}
}
