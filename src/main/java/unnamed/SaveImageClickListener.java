/*
 * Copies the current page's downloaded image to the root of external storage as a JPEG named by
 * the current time. The browser's loaded flags mark pages already saved. The downloaded file is
 * found by the same name rule the pager uses: the url's last path segment up to its first dot.
 */
package unnamed;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.NewPhotoBrowser;

import java.io.File;
import java.util.ArrayList;

public class SaveImageClickListener implements View.OnClickListener {

	final NewPhotoBrowser browser;
	final ArrayList urls;

	public SaveImageClickListener(NewPhotoBrowser browser, ArrayList urls) {
		super();
		this.browser = browser;
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		boolean flag2 = NewPhotoBrowser.getLoadedFlags(browser).get(NewPhotoBrowser.getViewPager(browser).getCurrentItem(), false);
		// When the current page's flag is true, only the saved toast is repeated and nothing is
		// copied.
		if (flag2) {
			Toast.makeText(browser.getApplicationContext(), "已保存到sdcard根目录下", Toast.LENGTH_SHORT).show();
		}else {
			String imgUrl = (String) urls.get(NewPhotoBrowser.getViewPager(browser).getCurrentItem());
			// An empty url does nothing and shows no toast.
			if (!StringUtil.isEmpty(imgUrl)) {
				String base = "";
				if (imgUrl.startsWith("http")) {
					base = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
					base = base.split("\\.")[0];
				}else {
					base = imgUrl.split("\\.")[0];
				}
				File target = new File(ImageDefaults.saveDir, base);
				// The name comes from the current time in milliseconds, so each save creates a new
				// file.
				File target2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
				// A missing or empty file means the download has not finished, so the user is
				// asked to wait and the flag stays unset.
				if (target.exists() && target.length() > 0) {
					StringUtil.copyFile(target, target2);
					NewPhotoBrowser.getLoadedFlags(browser).put(NewPhotoBrowser.getViewPager(browser).getCurrentItem(), true);
					Toast.makeText(browser.getApplicationContext(), "已保存到sdcard根目录下", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(browser.getApplicationContext(), "图片正在下载，请稍等..", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
