/*
 * Sets the owning activity's window alpha back to 1.0, which is fully opaque, when a PopupWindow
 * is dismissed.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galvalio.android.activity.recruit.CreateResumeActivity;

public class DismissDimListener
  implements PopupWindow.OnDismissListener
{
  final CreateResumeActivity activity;

  public DismissDimListener(CreateResumeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
    layoutParams.alpha = 1.0F;
    // setAttributes is still required, because changing the fetched LayoutParams alone does not
    // update the window.
    this.activity.getWindow().setAttributes(layoutParams);
  }
}
