/*
 * Inner-send option of the job detail share popup. It opens InnerSendActivity with a job-forward
 * payload taken from the outer listener's job record, using the publisher's name as userName and
 * the job name in the title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;

class ShareJobInnerSendListener implements View.OnClickListener
{
    final PositionDetailClickListener outer;

    ShareJobInnerSendListener( final PositionDetailClickListener listener ) { this.outer = listener; }

    @Override
    public void onClick( final View tau )
    {
        final Intent intent = new Intent( PositionDetailActivity.getHostContext(outer.positionActivity), InnerSendActivity.class );
        // The name comes straight from the job record, with no lookup by uid, so jobDetail.user
        // must be non-null.
        intent.putExtra( "userName", outer.jobDetail.user.name );
        intent.putExtra( "titleStr", "分享一则招聘信息【" + outer.jobDetail.name + "】" );
        intent.putExtra( "bottomContent", "" );
        intent.putExtra( "isOriginal", true );
        intent.putExtra( "forwardId", outer.jobDetail.jobId );
        intent.putExtra( "forwardType", "job" );
        outer.positionActivity.startActivity( intent );
    }
}
