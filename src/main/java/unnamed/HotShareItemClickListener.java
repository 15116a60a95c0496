/*
 * Opens ShareDetailActivity for a tapped hot-share row, passing the row's baguaId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.HotShareActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class HotShareItemClickListener implements AdapterView.OnItemClickListener {
	final HotShareActivity activity;
	
	public HotShareItemClickListener(HotShareActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is read from the Integer tag that BaguaListAdapter.getView set, so it follows the
		// view itself and not the click position.
		final int baguaId = (Integer) view.getTag();
		Intent intent = new Intent(activity, ShareDetailActivity.class);
		intent.putExtra("baguaId", baguaId);
		activity.startActivity(intent);
	}
}
