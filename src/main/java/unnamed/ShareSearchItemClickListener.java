/*
 * Opens ShareDetailActivity for the clicked row, passing the row's id as "baguaId".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class ShareSearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchShareActivity activity;

	public ShareSearchItemClickListener(SearchShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is read from the row view's tag, so each row view must carry an Integer tag or
		// this cast fails.
		final int baguaId = (Integer) view.getTag();
		final Intent intent = new Intent(activity,
				ShareDetailActivity.class);
		intent.putExtra("baguaId", baguaId);
		activity.startActivity(intent);
	}
}
