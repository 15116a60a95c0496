/*
 * Spinner selection listener that turns the privacy spinner's position into a privacy-type code
 * stored on the create-group activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.group.CreateGroupActivity;

public class GroupPrivacySelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CreateGroupActivity activity;
	
	public GroupPrivacySelectedListener(CreateGroupActivity activity) {
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		switch (position) {
			// Position 0 stores 0, which the submit check treats as no choice. Positions 1 and 2
			// store 30 and 10. Any other position leaves the value unchanged.
			case 0:
				CreateGroupActivity.setPrivacyType(this.activity, 0);
				break;
			case 1:
				CreateGroupActivity.setPrivacyType(this.activity, 30);
				break;
			case 2:
				CreateGroupActivity.setPrivacyType(this.activity, 10);
				break;
		}
	}
	
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

}
