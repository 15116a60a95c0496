/*
 * When the dialog button is clicked, this starts DownloadService with the URL in the "updateUrl"
 * extra and shows a short "开始更新" toast. The toast appears as soon as startService returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.service.DownloadService;

public class StartUpdateDownloadListener implements DialogInterface.OnClickListener {
	
	final SettingsActivity activity;
	final String url;
	
	public StartUpdateDownloadListener(SettingsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("updateUrl", url);
		activity.startService(intent);
		Toast.makeText(activity.getApplicationContext(), "开始更新",
				Toast.LENGTH_SHORT).show();
	}
}
