/*
 * Same flow as QQShareListener, but for a Qzone share. Cancellations and errors go to the log
 * under the "shareToQzone()" tag, and a completed share is logged and then broadcasts
 * "action_forward" within this app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QZoneShareListener
  implements IUiListener
{
  final Activity activity;

  public QZoneShareListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel()
  {
    LogUtil.warn("shareToQzone()", "onCancel()");
  }

  @Override
  public void onComplete(Object response)
  {
    LogUtil.warn("shareToQzone()", "onComplete()");
    Intent forwardIntent = new Intent("action_forward");
    forwardIntent.setPackage(this.activity.getPackageName());
    // Because setPackage was called, only receivers inside this package for that action get the
    // broadcast.
    this.activity.sendBroadcast(forwardIntent);
  }

  @Override
  public void onError(UiError error)
  {
    String tag = "shareToQzone()";
    String message = error.errorMessage;
    LogUtil.error(tag, message);
  }
}
