/*
 * Receives the upload result for a SendImgMsgCmd. On success it stores the server's file name as
 * the message content and marks the command uploaded; a failed upload or an unparsable reply marks
 * the message as failed.
 */
package unnamed;

import android.content.Context;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

class ImgUploadCallback implements UploadCallback {

	final SendImgMsgCmd owner;
	final Context context;

	ImgUploadCallback(SendImgMsgCmd owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onRequestPrepared(HttpPost request) {}

	@Override
	public void onFailure() {
		AppLogger.error("SocketSendImgMsg", "上传图片失败");
		owner.markSendFailed(context);
	}

	@Override
	public void onProgress(int progress) {}

	@Override
	public void onSuccess(String content) {
		try {
			JSONObject result = new JSONObject(content);
			owner.serverFileName = result.getString("filename");
			// The chat message sent later then carries the server's file name instead of the local
			// one.
			owner.setContent(owner.serverFileName);
			owner.uploaded = true;
			owner.failed = false;
		} catch (Exception e) {
			AppLogger.warn("SocketSendImgMsg", "上传图片解析返回json异常", e);
			owner.markSendFailed(context);
		}
	}
}
