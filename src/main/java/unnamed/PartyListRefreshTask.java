/*
 * Delayed task posted by PartyFilterListener that starts a refresh of the party list after the new
 * filter has been applied.
 */
package unnamed;

import com.galvalio.android.activity.MyActActivity;

class PartyListRefreshTask implements Runnable {
	final PartyFilterListener listener;
	PartyListRefreshTask(PartyFilterListener partyFilterListener) {
		listener = partyFilterListener;
	}
	@Override
	public void run() {
		MyActActivity.getListView(listener.activity).refresh();
	}	
}
