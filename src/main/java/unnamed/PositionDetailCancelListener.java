/*
 * When the dialog this is attached to is cancelled rather than answered, the whole position detail
 * screen finishes.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PositionDetailActivity;

/***
 * PositionDetailCancelListener
 * 内置了一个activity引用
 * 详情页对话框回调接口
 */
public class PositionDetailCancelListener implements DialogInterface.OnCancelListener {
  final PositionDetailActivity activity;

  public PositionDetailCancelListener(PositionDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Finishing closes the detail screen itself, not just the dialog.
    activity.finish();
  }
}
