/*
 * On a long press of a notification category row, asks the tab to show the mark-as-read dialog for
 * that category. The ids map to the same group names that NotifyTabClickListener uses.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;

class NotifyTabLongClickListener implements View.OnLongClickListener {

	final MessageTabFragment tab;

	NotifyTabLongClickListener(MessageTabFragment mt) {
		tab = mt;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.nt_system_ct:
				tab.showIgnoreUnreadDialog("system");
				break;

			case R.id.nt_atme_ct:
				tab.showIgnoreUnreadDialog("at");
				break;

			case R.id.nt_comment_ct:
				tab.showIgnoreUnreadDialog("comment");

				break;
			case R.id.nt_good_ct:
				tab.showIgnoreUnreadDialog("vote");

				break;

			case R.id.nt_party_ct:
				tab.showIgnoreUnreadDialog("party");
				break;

			case R.id.nt_new_fans:
				tab.showIgnoreUnreadDialog("fans");
				break;
		}
		// Consumes every long press, including ids outside the cases, so no click follows.
		return true;
	}
}
