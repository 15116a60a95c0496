/*
 * Loads more shares when the list reaches its end, asking for the page after the current one in
 * the current mode, with the activity title as tag name; onLoadStart does nothing.
 */
package unnamed;

import com.galvalio.android.activity.CommonShareListActivity;

public class ShareListRefreshListener implements RefreshListener {
		final CommonShareListActivity activity;

		public ShareListRefreshListener(final CommonShareListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadStart() {
		}

		@Override
		public void onLoadEnd() {
			final ShareListRequest2 request = new ShareListRequest2(this.activity.getActivity(), 
					CommonShareListActivity.getMode(this.activity),
					CommonShareListActivity.getPage(this.activity)+1);
			request.tagName = CommonShareListActivity.getTitle(this.activity);
			activity.sendMessage(request);
		}
	}
