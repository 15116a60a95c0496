/*
 * Saves the activity's current bitmap once, as a JPEG named by the current time, into the save
 * directory, and then tells the user with a toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.SinglePhotoExtendActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePhotoClickListener implements View.OnClickListener {

	final SinglePhotoExtendActivity activity;

	public SavePhotoClickListener(SinglePhotoExtendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// saveEnabled is false until the first successful save. Later clicks only repeat the toast
		// and write no new file.
		if (!this.activity.saveEnabled) {
			FileOutputStream out = null;
			try {
				// The millisecond timestamp gives each save its own file name.
				File file = new File(ImageDefaults.saveDir, System.currentTimeMillis() + ".jpg");
				out = new FileOutputStream(file);
				this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				Toast.makeText(this.activity.getApplicationContext(), "图片已经保存到SDCARD根目录", Toast.LENGTH_SHORT).show();
				// The flag is set only after compress and toast succeed. An exception leaves it
				// false, so the next click tries again with a new file.
				this.activity.saveEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Toast.makeText(this.activity.getApplicationContext(), "图片已经保存到SDCARD根目录", Toast.LENGTH_SHORT).show();
		}
	}
}
