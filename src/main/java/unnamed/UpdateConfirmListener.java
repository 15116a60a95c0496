package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galvalio.android.service.DownloadService;
import com.umeng.analytics.MobclickAgent;

/**
 * Starts the download service with the update URL, records analytics and shows a start toast.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
  final DynamicTabFragment fragment;
  final String updateUrl;

  UpdateConfirmListener(DynamicTabFragment fragment, String updateUrl) {
    this.fragment = fragment;
    this.updateUrl = updateUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MobclickAgent.onEvent(fragment.getActivity(), "go_update");
    Intent intent = new Intent(fragment.getActivity(), DownloadService.class);
    // The service reads the URL from the "updateUrl" extra, so this key must match the one the
    // service uses.
    intent.putExtra("updateUrl", updateUrl);
    fragment.getActivity().startService(intent);
    Toast.makeText(fragment.getActivity().getApplicationContext(), "开始更新",
        Toast.LENGTH_SHORT).show();
  }
}
