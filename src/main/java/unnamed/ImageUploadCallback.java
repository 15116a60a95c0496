/*
 * Receives the result of one slot's upload, which ImageUploadTask starts. On success it parses the
 * server reply, marks the slot index as uploaded with the returned file name, and deletes the
 * local file it used. Progress goes to the activity's handler, and the prepared request is stored
 * so UploadCancelListener can abort it.
 */
package unnamed;

import com.galvalio.android.activity.SendTextWithImageActivity;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements UploadCallback {
	final ImageUploadTask task;
	final int index;
	final String filename;
	
	ImageUploadCallback(ImageUploadTask task,int i, String filename) {
		this.task = task;
		index = i;
		this.filename = filename;
	}
	
	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String file = json.getString("filename");
			SendTextWithImageActivity.getUploadedFlags(this.task.activity).put(index, true);
			SendTextWithImageActivity.getUploadedNames(this.task.activity).put(index,file);
			// For names with the "%[x]%" prefix, the prefix is stripped to give a path, and that
			// path is deleted only if it contains "_take_temp.jpg"; other names are deleted from
			// both image directories.
			if (filename.startsWith("%[x]%")) {
				String temp = filename.substring("%[x]%".length());
				if (temp.contains("_take_temp.jpg")) {
					new File(temp).delete();
				}
			} else {
				new File(ImageOptions.scaledImageDir, filename).delete();
				new File(ImageOptions.imageDir, filename).delete();
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no "filename" string leaves the slot unmarked and is
			// only logged.
			Logger.warn(this.task.activity.tag, "json parse error", e);
		}
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onProgress(int percent) {
		Logger.info(this.task.activity.tag, "progress " + percent);
		// Sends message code 0 with the percent in arg1 to the activity's handler.
		SendTextWithImageActivity.getHandler(this.task.activity).obtainMessage(0, percent, 0).sendToTarget();
	}

	@Override
	public void onRequestPrepared(HttpPost request) {
		SendTextWithImageActivity.setCurrentPost(this.task.activity,request);
	}
}
