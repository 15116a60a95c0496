/*
 * Inner-send option of the share popup on the publish-finished screen. It opens InnerSendActivity
 * with a job-forward payload built from the outer share listener's title and the screen's jobId,
 * plus a sender name for the current user.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.recruit.PublishFinishActivity;
import com.galvalio.android.bean.UserInfoBean;

class PublishFinishInnerSendListener implements View.OnClickListener
{
    final PublishFinishShareListener outer;

    PublishFinishInnerSendListener( PublishFinishShareListener listener )
    {
        this.outer = listener;
    }

    @Override
    public void onClick( View tau )
    {
        final Intent intent = new Intent(PublishFinishActivity.getCurrentActivity(outer.activity), InnerSendActivity.class );
        // The sender name prefers the stored true_name for the current uid. When that is empty, it
        // falls back to the user name looked up by the same uid.
        final long uid = UserPrefs.getUid( PublishFinishActivity.getAppContext(outer.activity));
        final String userName = UserInfoBean.getUserInfoForString( PublishFinishActivity.getActivityContext(outer.activity), uid, "true_name" );
        intent.putExtra( "userName", StringUtil.isEmpty(userName) ? UserInfoBean.getUserNameByUid( PublishFinishActivity.getHostContext(outer.activity), uid ) : userName );
        intent.putExtra( "titleStr", "分享一则招聘信息【" + outer.title + "】" );
        intent.putExtra( "bottomContent", "" );
        intent.putExtra( "isOriginal", true );
        // Together with forwardType job and isOriginal true, this marks the forwarded item as the
        // screen's own job.
        intent.putExtra( "forwardId", outer.activity.jobId );
        intent.putExtra( "forwardType", "job" );
        outer.activity.startActivity( intent );
    }
}
