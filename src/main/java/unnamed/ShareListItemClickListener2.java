/*
 * Opens ShareDetailActivity for a tapped share row, passing the item id that the adapter stored as
 * the row's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.ShareListActivity;

public class ShareListItemClickListener2 implements AdapterView.OnItemClickListener {

	final ShareListActivity activity;

	public ShareListItemClickListener2(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View sender, int position, long id) {
		// The tag is the item id from ShareListAdapter3.getView. The unboxing cast expects an
		// Integer tag on every clicked row.
		int oid = (Integer) sender.getTag();
		Intent intent = new Intent(this.activity, ShareDetailActivity.class);
		intent.putExtra("baguaId", oid);
		this.activity.startActivity(intent);
	}
}
