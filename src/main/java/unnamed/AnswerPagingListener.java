/*
 * Turns paging events from a list into answer detail requests for the current answer. A load start
 * asks again from page 0. Reaching the end asks for the page after the value returned by
 * getResultCode, so a stored 2 requests page 3.
 */
package unnamed;

import com.galvalio.android.activity.AnswerDetailActivity;

/**
 * Answer load paging listener
 * 
 */
public class AnswerPagingListener implements LoadStateExtListener {

    AnswerDetailActivity activity;

    public AnswerPagingListener(AnswerDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onLoadEnd() {

        activity.sendMessage(new AnswerDetail(activity.getApplicationContext(),
                AnswerDetailActivity.getResultCode(activity)+1, AnswerDetailActivity.getAnswerId(activity)));

    }

    @Override
    public void onLoadStart() {

        activity.sendMessage(new AnswerDetail(activity.getApplicationContext(),
                0, AnswerDetailActivity.getAnswerId(activity)));

    }

}
