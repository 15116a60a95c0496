package unnamed;

import android.os.Handler;
import android.widget.GridView;

import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;

public class GroupAvatarGridLoader implements Runnable {
	final GroupAvatarChoiceActivity activity;
	final GridView gridView;
	final Handler handler;
	
	public GroupAvatarGridLoader(GroupAvatarChoiceActivity activity, GridView gridView, Handler handler) {
		this.activity = activity;
		this.gridView = gridView;
		this.handler = handler;
	}
	
	// Waits until the grid has been laid out so the item size can be computed
	public void run() {
		if (this.gridView.getWidth() == 0) {
			// Reposts itself every 100 ms while the width is 0, with no retry limit.
			this.handler.postDelayed(this, 100);
		} else {
			this.gridView.setAdapter(new GroupAvatarGridAdapter(this));
		}
	}
}
