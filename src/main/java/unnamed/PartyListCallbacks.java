/*
 * Load listener for the user party list: onLoadStart sends a PartyUserListRequest for the user
 * with 0 and false as its last arguments, and onLoadEnd sends one with getTotal(activity) + 1 and
 * true.
 */
package unnamed;

import com.galvalio.android.activity.UserPartyListActivity;

public class PartyListCallbacks implements LoadStateExtListener {
    final UserPartyListActivity activity;

    public PartyListCallbacks(final UserPartyListActivity context) {
        this.activity = context;
    }

    @Override
    public void onLoadStart() {
        activity.sendMessage(new PartyUserListRequest(activity.getApplicationContext(), UserPartyListActivity.getUserId(activity), 0, false));
    }

    @Override
    public void onLoadEnd() {
        // E.g. a total of 20 sends 21.
        activity.sendMessage(new PartyUserListRequest(activity.getApplicationContext(), UserPartyListActivity.getUserId(activity), UserPartyListActivity.getTotal(activity) + 1, true));
    }
}
