/*
 * Routes clicks on the job detail screen's controls by view id: sending a resume, sharing the job,
 * opening the publisher's profile, or opening the reward claim description. It holds the detail
 * screen and the loaded job record, and every branch reads that record, so it must be built only
 * after the job detail is available. Sharing opens a popup whose inner-send option is a
 * ShareJobInnerSendListener wrapping this object, which reads the same two fields.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.recruit.GetMoneyDescActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.jsonmodel.JobDetailJsonModel.JobDetail;
import com.galvalio.android.procotol.recruit.SendMyResumeCMD;
import com.umeng.analytics.MobclickAgent;

/**
 * 点击事件
 */
public class PositionDetailClickListener implements View.OnClickListener
{
    final PositionDetailActivity positionActivity;
    final JobDetail jobDetail;

    public PositionDetailClickListener( final PositionDetailActivity activity, final JobDetail jobDetail )
    {
        this.positionActivity = activity;
        this.jobDetail = jobDetail;
    }

    @Override
    public void onClick( View v )
    {
        switch(v.getId()) {
            // runDataLoad runs before a SendMyResumeCMD built from this job's id is handed to
            // handleCmdResult, keeping that order.
            case R.id.bt_send_my_resume:
                PositionDetailActivity.runDataLoad(positionActivity);
                PositionDetailActivity.handleCmdResult(positionActivity,
                        new SendMyResumeCMD( PositionDetailActivity.getAppContext(positionActivity), jobDetail.jobId));
                break;
            case R.id.bt_share_to_friend:
                String shareTitle;
                // A reward above zero selects the bonus headline, and zero or below selects the
                // plain one. For example, a reward of 500 gives the bonus prefix. Both forms wrap
                // the company name and job name in the same brackets.
                if (jobDetail.reward > 0) {
                    shareTitle = "【好机会！有奖金】" + jobDetail.companyName + "的【"
                            + jobDetail.name + "】等你来加入！";
                } else {
                    shareTitle = "【快抢好机会】" + jobDetail.companyName + "的【"
                            + jobDetail.name + "】等你来加入！";
                }
                // Records a share_pos analytics event before the popup is shown.
                MobclickAgent.onEvent(PositionDetailActivity.getHostActivity(positionActivity), "share_pos");
                String shareUrl = "http://www.jobshare.example/job/detail?job_id=" + jobDetail.jobId;
                // The popup returned by showSharePopup replaces the one passed in, so the next
                // share click passes this one.
                PositionDetailActivity.setPopupWindow(positionActivity, ShareDetailActivity.showSharePopup(
                        PositionDetailActivity.getContextOf(positionActivity),
                        PositionDetailActivity.getPopupWindow(positionActivity), v,
                        shareTitle, null, PositionDetailActivity.getWxApi(positionActivity),
                        PositionDetailActivity.getTencent(positionActivity), shareUrl,
                        new ShareJobInnerSendListener(this)) );
                break;

            case R.id.tv_publish_username://用户名称
                // Opens the publisher's profile keyed by uid. jobDetail.user must be non-null, or
                // this line throws.
                positionActivity.startActivity(new Intent(PositionDetailActivity.getBaseActivity(positionActivity), UserProfileActivity.class).putExtra( "uid", jobDetail.user.id ) );
                break;

            case R.id.tv_get_money_desc://奖金领取说明
                // Opens the reward claim description, passing this job's id under jobId.
                positionActivity.startActivity(new Intent(PositionDetailActivity.getActivity(positionActivity), GetMoneyDescActivity.class).putExtra( "jobId", jobDetail.jobId ) );
                break;

            // Any view id without a case is ignored.
            default:
                break;
        }
    }
}
