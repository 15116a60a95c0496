/*
 * Click handler for one ImpressionListAdapter row. It opens ImpressionForFriendActivity for the
 * impression at its stored position, passing that entry's id as a string under "uid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.ImpressionForFriendActivity;

class ImpressionItemClickListener implements View.OnClickListener {
	final ImpressionListAdapter adapter;
	final int position;
	
	ImpressionItemClickListener(ImpressionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ImpressionForFriendActivity.class);
		// The position is fixed at bind time but the list is read at click time, so a changed list
		// can make it point at a different entry.
		intent.putExtra("uid", "" + GroupImpressionDetail.getImpressions(adapter.activity).get(position).id);
		
		adapter.activity.startActivity(intent);
	}
}
