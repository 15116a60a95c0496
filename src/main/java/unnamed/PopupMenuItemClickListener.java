/*
 * Handles the two buttons of the question list's popup menu. Search opens the search screen, and
 * send opens the text editor in mode 1 for a result with request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.SearchWendaActivity;
import com.galvalio.android.activity.TextEditCommonActivity;

class PopupMenuItemClickListener implements View.OnClickListener {
	
	final MoreMenuClickListener owner;
	
	PopupMenuItemClickListener(MoreMenuClickListener owner) {
		this.owner = owner;
	}
	
	public void onClick(android.view.View view) { // listener for the
													// PopupWindow menu items
		switch (view.getId()) {
		case R.id.bt_search_wenda:
			owner.activity.startActivity(new Intent(owner.activity, SearchWendaActivity.class));
			break;
		case R.id.bt_send_wenda:
			Intent intent2=new Intent(owner.activity, TextEditCommonActivity.class);
			intent2.putExtra("mode",1);
			owner.activity.startActivityForResult(intent2, 1);
			break;
		}
		// Runs after every tap, including ids that match no case, so the menu closes whatever was
		// chosen. The popup exists here because MoreMenuClickListener builds it before attaching
		// this listener.
		QuestionListActivity.getPopupWindow(owner.activity).dismiss();
	}
}
