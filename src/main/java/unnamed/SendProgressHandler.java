/*
 * Runs on the given looper and turns upload progress messages into UI updates: arg1 is the current
 * image's percent. When an image reaches 100 it compares sent and total image counts to either
 * reset the bar for the next image or show the finish layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class SendProgressHandler extends Handler {

	final SendTextWithImageActivity activity;

	public SendProgressHandler(SendTextWithImageActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		SendTextWithImageActivity.getPercentText(this.activity).setText(msg.arg1 + "%");
		SendTextWithImageActivity.getProgressBar(this.activity).setProgress(msg.arg1);
		if (msg.arg1 == 100) {
			// Example: 1 of 3 images sent shows "2/3" and resets the bar to 0% for the next
			// upload.
			if (SendTextWithImageActivity.getSentImages(this.activity).size() < SendTextWithImageActivity
					.getAllImages(this.activity).size()) {
				SendTextWithImageActivity.getCountText(this.activity).setText(
						(SendTextWithImageActivity.getSentImages(this.activity).size() + 1) + "/"
								+ SendTextWithImageActivity.getAllImages(this.activity).size());
				SendTextWithImageActivity.getPercentText(this.activity).setText("0%");
				SendTextWithImageActivity.getProgressBar(this.activity).setProgress(0);
			} else if (SendTextWithImageActivity.getSentImages(this.activity).size() == SendTextWithImageActivity
					.getAllImages(this.activity).size()) {
				SendTextWithImageActivity.getCountText(this.activity).setText(
						(SendTextWithImageActivity.getSentImages(this.activity)).size() + "/"
								+ SendTextWithImageActivity.getAllImages(this.activity).size());
				SendTextWithImageActivity.getFinishLayout(this.activity).setVisibility(View.VISIBLE);
			} else {
				// More images sent than exist is treated as an error and only logged.
				LogUtil.error(this.activity.tag, "逻辑错误，马上检查");
			}
		}
	}

}
