/*
 * SearchDialogClickListener posts this 300 ms after a new industry filter is chosen. It marks the
 * screen as loaded and asks the user list to refresh.
 */
package unnamed;

import com.galvalio.android.activity.ListUserInfoActivity;

class ResetSearchRunnable implements Runnable {

    final SearchDialogClickListener listener;
    
    ResetSearchRunnable(SearchDialogClickListener _listener) {
        this.listener = _listener;
    }
    
    @Override
    public void run() {
        listener.activity.isLoaded = true;
        ListUserInfoActivity.getListView(listener.activity).refresh();
    }
}
