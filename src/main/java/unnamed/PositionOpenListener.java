/*
 * Opens PositionDetailActivity for the job of a loaded deal, taking the job id from the
 * GetDealDetailCMD's parsed model and passing it as the "pid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.DealDetailActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.procotol.recruit.GetDealDetailCMD;

public class PositionOpenListener
  implements View.OnClickListener
{
  final DealDetailActivity activity;
  final GetDealDetailCMD dealDetailCmd;

  public PositionOpenListener(DealDetailActivity activity, GetDealDetailCMD dealDetailCmd)
  {
    this.activity = activity;
    this.dealDetailCmd = dealDetailCmd;
  }

  @Override
  public void onClick(View view)
  {
    // The chain is read at click time, so dealDetailJsonModel and its nested data and detail must
    // already be filled in, or a NullPointerException is thrown.
    Intent positionIntent = new Intent(DealDetailActivity.getActivity(this.activity), PositionDetailActivity.class).putExtra("pid", this.dealDetailCmd.dealDetailJsonModel.data.detail.jobId);
    this.activity.startActivity(positionIntent);
  }
}
