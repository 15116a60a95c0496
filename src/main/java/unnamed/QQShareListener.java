/*
 * Receives the Tencent SDK's result for a QQ share. Cancellations and errors are only logged.
 * Completion is logged and then sends an "action_forward" broadcast limited to this app's own
 * package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQShareListener
  implements IUiListener
{
  final Activity activity;

  public QQShareListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel()
  {
    LogUtil.warn("shareToQQ()", "onCancel()");
  }

  @Override
  public void onComplete(Object response)
  {
    LogUtil.warn("shareToQQ()", "onComplete()");
    Intent forwardIntent = new Intent("action_forward");
    forwardIntent.setPackage(this.activity.getPackageName());
    this.activity.sendBroadcast(forwardIntent);
  }

  @Override
  public void onError(UiError error)
  {
    String tag = "shareToQQ()";
    // Only the UiError's errorMessage is logged; its other fields are ignored.
    String message = error.errorMessage;
    LogUtil.error(tag, message);
  }
}
