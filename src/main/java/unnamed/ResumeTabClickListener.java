/*
 * Filter-tab handler for the received-resume list: each of the four tab ids sets
 * activity.statusType to its own code (0, 7, 1 or 6), colors the chosen tab blue and the other
 * three grey, and then reloads the list through listRefresher.onLoadStart. Because the reload
 * comes after the switch, ResumeListPager builds its page-0 request with the new statusType
 * already in place.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.RecResumeActivity;

public class ResumeTabClickListener implements View.OnClickListener{
    final RecResumeActivity activity;
    final TextView allTab;
    final TextView unreadTab;
    final TextView waitingTab;
    final TextView enteredTab;

    public ResumeTabClickListener(RecResumeActivity activity, TextView TabAll, TextView TabUnread, TextView TabWaiting, TextView TabEntered){
        this.activity = activity;
        this.allTab = TabAll;
        this.unreadTab = TabUnread;
        this.waitingTab = TabWaiting;
        this.enteredTab = TabEntered;
    }

    @Override
    public void onClick(View v) {
        // An id outside the four cases changes neither statusType nor colors, yet the reload still
        // runs with the previous statusType.
        switch (v.getId()){
            case R.id.all:
                activity.statusType=0;
                // 0xff1e90ff marks the chosen tab and 0xff666666 the others, so after each click
                // exactly one tab is highlighted.
                allTab.setTextColor(0xff1e90ff);
                unreadTab.setTextColor(0xff666666);
                waitingTab.setTextColor(0xff666666);
                enteredTab.setTextColor(0xff666666);
                break;

            case R.id.unread_resume:
                activity.statusType=7;
                allTab.setTextColor(0xff666666);
                unreadTab.setTextColor(0xff1e90ff);
                waitingTab.setTextColor(0xff666666);
                enteredTab.setTextColor(0xff666666);
                break;

            case R.id.waiting_process:
                activity.statusType=1;
                allTab.setTextColor(0xff666666);
                unreadTab.setTextColor(0xff666666);
                waitingTab.setTextColor(0xff1e90ff);
                enteredTab.setTextColor(0xff666666);
                break;

            case R.id.entryed:
                activity.statusType=6;
                allTab.setTextColor(0xff666666);
                unreadTab.setTextColor(0xff666666);
                waitingTab.setTextColor(0xff666666);
                enteredTab.setTextColor(0xff1e90ff);
                break;
        }
        activity.listRefresher.onLoadStart();
    }
}
