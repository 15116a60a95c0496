/*
 * Share button handler for the publish-finished screen. It records a share_pos analytics event,
 * builds the job detail link by appending jobId, and shows the share popup. The popup's inner-send
 * option is a PublishFinishInnerSendListener that reads this object's activity and title fields.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.recruit.PublishFinishActivity;
import com.umeng.analytics.MobclickAgent;

public class PublishFinishShareListener implements View.OnClickListener
{
    final PublishFinishActivity activity;

    final String jobId;

    /**
     * Read by the inner-send option for its title text; the popup itself is given the screen's
     * shareText.
     */
    final String title;

    public PublishFinishShareListener( final PublishFinishActivity activity, final String jobId,
            final String title )
    {
        this.activity = activity;
        this.jobId = jobId;
        this.title = title;
    }

    @Override
    public void onClick( View v )
    {
        MobclickAgent.onEvent( PublishFinishActivity.getHostActivity(activity), "share_pos" );
        final String str = "http://www.jobshare.example/job/detail?job_id="
                + jobId;
        // The popup returned here replaces the one passed in, so the next share click passes this
        // one.
        PublishFinishActivity.setPopupWindow( activity, ShareDetailActivity.showSharePopup(
            PublishFinishActivity.getOwnerActivity(activity), PublishFinishActivity.getPopupWindow(activity), v,
            activity.shareText, null, PublishFinishActivity.getWxApi(activity),
            PublishFinishActivity.getTencent(activity), str, new PublishFinishInnerSendListener( this )) );
    }
}
