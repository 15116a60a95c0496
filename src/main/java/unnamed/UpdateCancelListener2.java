package unnamed;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * Records an analytics event when the update is postponed; the dialog closes on its own.
 */
class UpdateCancelListener2 implements DialogInterface.OnClickListener {
  final DynamicTabFragment fragment;

  UpdateCancelListener2(DynamicTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MobclickAgent.onEvent(fragment.getActivity(), "cancel_update");
  }
}
