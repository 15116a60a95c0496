/*
 * Receives a search term and stores it in the static MainActivity.pendingTag. If a term was given,
 * it switches the main tabs to index 2 and rebroadcasts the term 200 ms later through
 * SearchBroadcastTask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galvalio.android.activity.MainActivity;

public class SearchReceiver2 extends BroadcastReceiver {
	final MainActivity activity;
	public SearchReceiver2(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity.pendingTag = intent.getStringExtra("search");
		if(MainActivity.pendingTag != null) {
			MainActivity.getTabHost(activity).setCurrentTab(2);
			// The term is re-sent after the tab switch rather than at once. A missing extra stops
			// before this point and leaves pendingTag set to null.
			Handler handler = new Handler();
			handler.postDelayed(new SearchBroadcastTask(this), 200);
		}
	}
}
