/*
 * Background job that uploads the chosen photos and then sends the share or group request. While
 * the activity's sending flag stays set, it walks slots 1 to 4, skips empty or already uploaded
 * slots, compresses each file, and uploads it with an ImageUploadCallback that records the result
 * for that slot. After the loop it sends only if the paths, uploaded names and uploaded flags all
 * have the same size; otherwise it marks the upload as failed and shows a toast on the UI thread.
 */
package unnamed;

import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.procotol.group.SendGroupNotify;
import com.galvalio.android.procotol.group.SendGroupShare;

import java.io.File;

/** 上传图片线程 */
public class ImageUploadTask implements Runnable {

	final SendTextWithImageActivity activity;
	final Integer tag;
	
	public ImageUploadTask(SendTextWithImageActivity activity, Integer tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void run() {
		// isSending is checked again on each pass, so a cancel from UploadCancelListener stops the
		// loop before the next slot.
		for (int i = 1; i <= 4 && SendTextWithImageActivity.isSending(activity); i++) {
			String filename = SendTextWithImageActivity.getImagePaths(activity).get(i);
			if (filename != null) {
				// Slots uploaded in an earlier run keep their flag, so running the task again
				// uploads only the others.
				if (SendTextWithImageActivity.getUploadedFlags(activity).get(i)) {// 已经上传
					continue;
				}
				File file = null;
				try {
					// The "%[x]%" prefix is removed before compressing; other names are compressed
					// as stored.
					if (filename.startsWith("%[x]%")) {
						file = ImageCompressor.compressImage(filename
								.substring("%[x]%".length()));
					} else {
						// 压缩图片
						file = ImageCompressor.compressImage(filename);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 上传图片
				HttpUtil.uploadFile(activity.getApplicationContext(),
						AppPaths.uploadHost, file, 1, 0x3e8, new ImageUploadCallback(this, i, filename));
			}
		}
		// 全部上传成功,发送请求
		if (SendTextWithImageActivity.isSending(activity)) {
			// Equal sizes mean each stored path has a name and a flag; for example, 3 paths with
			// only 2 names goes to onUploadFailed.
			if (SendTextWithImageActivity.getImagePaths(activity).size() == SendTextWithImageActivity.getUploadedNames(activity).size()
					&& SendTextWithImageActivity.getUploadedNames(activity).size() == SendTextWithImageActivity.getUploadedFlags(activity)
							.size()) {
				// Group id 0 sends a plain share with the share type tag. Any other id sends a
				// group notify, or else a group share with share flag 1 or 0 and visibility -1
				// when checked, 1 when not.
				if (SendTextWithImageActivity.getGroupId(activity) == 0) {
					activity.sendMessage(new ShareCreateRequest(activity.getApplicationContext(),
							SendTextWithImageActivity.getContent(activity), SendTextWithImageActivity.getUploadedNames(activity), tag, 0, null));
				} else {
					if (SendTextWithImageActivity.isGroupNotify(activity))
						activity.sendMessage(new SendGroupNotify(activity.getApplicationContext(),
								SendTextWithImageActivity.getGroupId(activity), SendTextWithImageActivity.getContent(activity),
								SendTextWithImageActivity.getMentionedUsers(activity)));
					else
						activity.sendMessage(new SendGroupShare(
								activity.getApplicationContext(), SendTextWithImageActivity.getGroupId(activity),
								SendTextWithImageActivity.getContent(activity),
								SendTextWithImageActivity.getUploadedNames(activity),
								SendTextWithImageActivity.isShareFlagChecked(activity) ? 1 : 0,
								SendTextWithImageActivity.isVisibilityFlagChecked(activity) ? -1 : 1,
								SendTextWithImageActivity.getMentionedUsers(activity)));
				}
			} else {
				SendTextWithImageActivity.onUploadFailed(activity);
				activity.runOnUiThread(new UploadFailToast(this));
			}
		} else {
			Logger.debug(activity.tag, "用户取消了发布分享(上传图片)");
		}
            Logger.info(activity.tag, "thread end ...");

	}
	
}
