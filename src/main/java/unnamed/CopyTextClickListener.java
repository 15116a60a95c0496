/*
 * Copies a fixed text to the system clipboard when a dialog button is pressed; the `which`
 * argument is never checked, so every button copies.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.galvalio.android.activity.ShareDetailActivity;

public class CopyTextClickListener implements DialogInterface.OnClickListener {
	
	final ShareDetailActivity activity;
	final String text;
	
	public CopyTextClickListener(ShareDetailActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The clipboard service is cast to the `android.text.ClipboardManager` type imported here,
		// whose `setText` puts the plain string on the clipboard.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
	
}
