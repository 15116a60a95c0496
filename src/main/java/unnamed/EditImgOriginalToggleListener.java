/*
 * Toggles whether the picked image is uploaded at original size, and updates the check icon and
 * label to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.EditImgActivity;
import com.galvalio.android.R;

public class EditImgOriginalToggleListener implements View.OnClickListener {
	final EditImgActivity activity;
	final ImageView imageView;
	final TextView textView;
	
	public EditImgOriginalToggleListener(EditImgActivity activity, ImageView imageView, TextView textView) {
		this.activity = activity;
		this.imageView = imageView;
		this.textView = textView;
	}
	
	public void onClick(android.view.View view) {
		// The flag is flipped first and then read back, so the icon and label follow the
		// activity's stored value. When the flag is on, the label comes from getOriginalLabel;
		// when it is off, the label is the fixed text "上传原图".
		EditImgActivity.setUploadOriginal(activity, !EditImgActivity.isUploadOriginal(activity));
		if (EditImgActivity.isUploadOriginal(activity)) {
			imageView.setImageResource(R.drawable.upload_ori_checked);
			textView.setText(EditImgActivity.getOriginalLabel(activity));
		} else {
			imageView.setImageResource(R.drawable.upload_ori_uncheck);
			textView.setText("上传原图");
		}
	}
}
