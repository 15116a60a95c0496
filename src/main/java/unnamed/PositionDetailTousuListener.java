/*
 * Click handler that opens TouSuActivity for the job being viewed. It passes the detail screen's
 * positionId under the job_id extra and ignores which view was clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.TouSuActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;

public class PositionDetailTousuListener implements View.OnClickListener
{
    final PositionDetailActivity activity;

    public PositionDetailTousuListener(PositionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(activity, TouSuActivity.class).putExtra( "job_id", activity.positionId));
    }
}
