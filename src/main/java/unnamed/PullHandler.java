/*
 * Animates a MyListViewTemp header closing, one step per message. Each message carries the current
 * top offset in dp in arg1; the handler moves it 10 dp up, applies it as the header's top padding
 * and posts the new value to itself. At -60 dp it stops, clears the list's refreshing flag, resets
 * the pull threshold to -60 and calls the refresh-complete callback if one is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galvalio.android.component.MyListViewTemp;

public class PullHandler extends Handler {
		public PullHandler(Looper loop, MyListViewTemp listView) {
			super(loop);
			paddingView = MyListViewTemp.getHeaderView(listView);
			this.context = listView.getContext();
			this.listView = listView;
		}
		private Context context;
		private View paddingView;
		private MyListViewTemp listView;
		@Override
		public void handleMessage(Message msg) {
			// Example: arg1 = 0 steps through -10, -20 and on to -60 in six messages; the clamp
			// keeps a start such as -55 from going past -60.
			int value = msg.arg1 - 10;
			if(value < -60)	value = -60;
			paddingView.setPadding(
					0,
					MyListViewTemp.dpToPx(context,value),
					0, 0);
			if(value > -60) {
				sendMessage(obtainMessage(0,value,0));
			}
			else {
				MyListViewTemp.setRefreshing(listView, false);
				MyListViewTemp.setPullThreshold(-60);
				if(MyListViewTemp.getRefreshCompleteCallback(listView) != null) {
					MyListViewTemp.getRefreshCompleteCallback(listView).onRefreshDone();
				}
			}
		}
}
