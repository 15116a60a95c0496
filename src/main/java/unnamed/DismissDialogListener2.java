/*
 * Dialog button handler held by the published-positions screen. Its click does no work, so
 * pressing the button triggers only what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;

/***
 * 内置了一个activity引用
 */
public class DismissDialogListener2 implements DialogInterface.OnClickListener {
  final MyPublishPositionActivity activity;

  public DismissDialogListener2(MyPublishPositionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // no implement
  }
}
