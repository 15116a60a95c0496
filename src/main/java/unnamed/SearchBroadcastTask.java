/*
 * Rebroadcasts the pending search term held in MainActivity.pendingTag under the
 * "ACTIVITYTOFRAGMENT" action with extra "search", sending it through the receiver's activity.
 */
package unnamed;

import android.content.Intent;

import com.galvalio.android.activity.MainActivity;

class SearchBroadcastTask implements Runnable {
	final SearchReceiver2 receiver;
	SearchBroadcastTask(SearchReceiver2 searchreceiver2) {
		receiver = searchreceiver2;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTIVITYTOFRAGMENT");
		intent.putExtra("search", MainActivity.pendingTag);
		receiver.activity.sendBroadcast(intent);
	}
	
}
