/*
 * Cancelling the attached dialog finishes the position detail screen, the same action as
 * PositionDetailCancelListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PositionDetailActivity;

/***
 * 内置了一个activity引用
 */
public class PositionDetailFinishListener implements DialogInterface.OnCancelListener {
  final PositionDetailActivity activity;

  public PositionDetailFinishListener(PositionDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
