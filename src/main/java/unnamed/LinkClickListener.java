/*
 * Opens the URL held in a view's plain tag through AndroidUtil.goByLink, using the chat activity's
 * getActivity() as context; a null or empty tag does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

class LinkClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter adapter;
	
	LinkClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		if (!CommonUtil.isEmpty(url)) {
			AndroidUtil.goByLink((Context) adapter.chatActivity.getActivity(), url);
		}
	}
}
