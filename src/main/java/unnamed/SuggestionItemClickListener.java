/*
 * Opens UserProfileActivity for the clicked suggestion row, passing the uid as a long extra "uid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.RegisterSuggestionActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final RegisterSuggestionActivity activity;

	public SuggestionItemClickListener(RegisterSuggestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// SuggestionListAdapter.getView tags the row with the user's uid. Unboxing it to long
		// makes putExtra store a long value.
		final long uid = (Long) view.getTag();
		activity.startActivity(new Intent(activity,UserProfileActivity.class).putExtra("uid", uid));
	}
}
