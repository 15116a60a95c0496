/*
 * Opens the detail screen for a tapped share row. The item id comes from the row view's tag, not
 * from the position or id the list reports.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class ShareItemClickListener implements AdapterView.OnItemClickListener
{
	final MyShareListActivity activity;

	public ShareItemClickListener(MyShareListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The tag must be an Integer: a missing tag throws NullPointerException and any other type
		// throws ClassCastException.
		int baguaId = ((Integer) v.getTag()).intValue();
		Intent i = new Intent(this.activity, ShareDetailActivity.class);
		i.putExtra("baguaId", baguaId);
		this.activity.startActivity(i);
	}
}
