/*
 * Opens the screen for a tapped share row. In mode 2 this is a web page built from the item's
 * content; otherwise it is the share detail screen for the row's tagged id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.CommonShareListActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.WebPageActivity;

public class ShareListItemClickListener implements AdapterView.OnItemClickListener {
		final CommonShareListActivity activity;

		public ShareListItemClickListener(final CommonShareListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item list is indexed one below the adapter position, so position 1 maps to item
			// 0.
			final int index = position - 1;
			try {
				// This is the id that ShareListAdapter set as the tag. If the row has no Integer
				// tag, the click throws and is only logged.
				final int aId = (Integer) view.getTag();
				// 投票
				if(CommonShareListActivity.getMode(this.activity)==2) {
					// The vote id is the text after the last "tid=", with begin+4 skipping those
					// four characters; it is trimmed and appended to the vote page address.
					int begin = CommonShareListActivity.getItems(this.activity).get(index).content.lastIndexOf("tid=");
					final String voteURL = "http://www.votes.example/topic/vote/detail?tid="+CommonShareListActivity.getItems(this.activity).get(index).content.substring(begin+4).trim()+"&source=android";
					Intent intent = new Intent(this.activity.getActivity(),WebPageActivity.class);
					intent.putExtra("url", voteURL);
					this.activity.startActivity(intent);
				} else {
					final Intent intent = new Intent(this.activity,
							ShareDetailActivity.class);
					intent.putExtra("baguaId", aId);
					this.activity.startActivity(intent);
				}
			} catch (Exception e) {
				LogUtil.warn(this.activity.tag, "onItemClick()", e);
			}
		}
	}
