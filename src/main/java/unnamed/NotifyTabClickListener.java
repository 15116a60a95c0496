/*
 * Opens NotifyActivity from a notification category row. The "nt_type" extra, picked from the
 * clicked view's id, names the category: system, at, comment, vote, party or fans.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.NotifyActivity;

class NotifyTabClickListener implements View.OnClickListener {

	final MessageTabFragment tab;

	NotifyTabClickListener(MessageTabFragment mt) {
		tab = mt;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(tab.getActivity(), NotifyActivity.class);
		switch (v.getId()) {
			case R.id.nt_system_ct:
				intent.putExtra("nt_type", "system");
				break;

			case R.id.nt_atme_ct:
				intent.putExtra("nt_type", "at");
				break;

			case R.id.nt_comment_ct:
				intent.putExtra("nt_type", "comment");

				break;
			case R.id.nt_good_ct:
				intent.putExtra("nt_type", "vote");

				break;

			case R.id.nt_party_ct:
				intent.putExtra("nt_type", "party");
				break;

			case R.id.nt_new_fans:
				intent.putExtra("nt_type", "fans");
				break;
		}
		// The intent is built with an explicit activity class, so this check passes for every id.
		// An id outside the cases opens the activity without an nt_type extra.
		if (intent.getComponent() != null) {
			tab.startActivity(intent);
		}
	}
}
