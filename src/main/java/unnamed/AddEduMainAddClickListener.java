/*
 * Opens the education-entry screen when the add control on the education list screen is clicked.
 * The entry screen is launched for a result, so the list screen learns when an entry is finished.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.activity.recruit.AddEduMainActivity;

public class AddEduMainAddClickListener implements View.OnClickListener {
	final AddEduMainActivity	activity;

	public AddEduMainAddClickListener(AddEduMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 102 is what the list activity's onActivityResult must match to recognise
		// the return from the entry screen.
		this.activity.startActivityForResult(
				new Intent(AddEduMainActivity.getActivity(this.activity), AddEduActivity.class), 102);
	}
}
