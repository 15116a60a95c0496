/*
 * Receives a broadcast naming a notification group in its "ntGroup" extra. When that group has
 * unread items, it sends a request to mark them read and reloads the tab's notification list for
 * the group.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NtGroupReceiver extends BroadcastReceiver {
    final MessageTabFragment tab;

    NtGroupReceiver(MessageTabFragment mt) {
        tab = mt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored even when the extra is missing, in which case currentTag becomes null and nothing
        // else happens.
        tab.currentTag = intent.getStringExtra("ntGroup");
        Log.e(tab.tag, "ntGroup:" + tab.currentTag);
        if (tab.currentTag != null) {
            Log.e(tab.tag, "走了这里");
            if (NotifyBean.sumUnreadByGroup(tab.getActivity(), tab.currentTag) > 0) {
                tab.sendServiceRequest(new PushStatusUpdate(tab.getActivity(), tab.currentTag));
                // Reloaded from local storage right after the request is sent, not when its result
                // comes back.
                tab.notifications = NotifyBean.listByGroup(context, tab.currentTag);
            }
        }
    }
}
