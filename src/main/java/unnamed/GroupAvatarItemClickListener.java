/*
 * Item-click handler for the avatar grid that returns the tapped position and its avatar-list
 * string to the calling activity and then closes the picker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;

public class GroupAvatarItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupAvatarChoiceActivity activity;
	
	public GroupAvatarItemClickListener(GroupAvatarChoiceActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("groupAvatarPosition", position);
		data.putExtra("img", (String) GroupAvatarChoiceActivity.getAvatarList(this.activity).get(position));
		// -1 is Activity.RESULT_OK, so the caller reads both "groupAvatarPosition" and "img" from
		// the intent.
		this.activity.setResult(-1, data);
		this.activity.finish();
	}

}
