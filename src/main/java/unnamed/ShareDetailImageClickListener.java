/*
 * Opens the full-screen photo browser on the tapped image of a share. It passes the whole URL list
 * plus the tapped index so the browser can page through all images.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailImageClickListener implements View.OnClickListener {
	
	private ShareDetailActivity activity;
	
	public ShareDetailImageClickListener(ShareDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View imageView) {
		Object tag = imageView.getTag();

		// The tag must be the image's `Integer` position in that list; views without a tag are
		// ignored.
		if (tag != null) {
			Intent gotoFullImageIntent = new Intent(activity,
					 NewPhotoBrowser.class);
			gotoFullImageIntent.putExtra("imgs",
					ShareDetailActivity.getImageUrls(activity));
			gotoFullImageIntent.putExtra("index", ((Integer) tag).intValue());
			activity.startActivity(gotoFullImageIntent);
		}
	}
}
