/*
 * Sends an image chat message in two stages: the constructor starts uploading the image file, and
 * the upload callback records the server file name or marks a failure. isCanSend holds the message
 * back until the upload succeeds, and isNeedRemove drops it once the upload fails. After the
 * server accepts the message, dealReturnJson renames the local big and small images to the server
 * name without its extension and stores that name in the message row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.io.File;

public class SendImgMsgCmd extends SendChatMsgCmd {

	String serverFileName;
	private String localFileName;
	private boolean useFilePath;
	private File sourceFile;
	/**
	 * These flags are volatile because the upload callback writes them while other code reads
	 * them. In both checks below, failed takes priority over uploaded.
	 */
	volatile boolean uploaded = false;
	volatile boolean failed = false;

	/**
	 * @param useFilePath
	 *            是否直接使用给定的文件路径，若false则filePath无意义
	 * @param filePath
	 *            文件路径
	 */
	public SendImgMsgCmd(Context context, long toUserId, String content, boolean useFilePath, String filePath) {
		super(context, toUserId, content, 1);
		this.useFilePath = useFilePath;
		// At this point content is the local image file name; it is replaced by the server name
		// after the upload.
		localFileName = content;
		final String url = ServerConfig.imageUploadUrl;
		if (useFilePath) {
			sourceFile = new File(filePath);
		} else {
			sourceFile = new File(ImageDefaults.bigImageDir, content);
		}
		FileUploader.upload(context, url, sourceFile, 3, 1000, new ImgUploadCallback(this, context));
	}

	void markSendFailed(Context context) {
		ContentValues cv = new ContentValues();
		cv.put("send_status", 2);
		ChatMsgDao.updateChatMsg(context, cv, localMsgId);
		uploaded = false;
		failed = true;
	}

	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		// 父类依照错误码更改消息发送状态
		super.dealReturnJson(context, content, errorCode);
		boolean success = false;
		if (errorCode == 0) {
			success = true;
			// This uses the part of the name before the first dot; for example, "abc.jpg" gives
			// "abc".
			File big = new File(ImageDefaults.bigImageDir, serverFileName.split("\\.")[0]);
			if (useFilePath) {
				// When the caller gave a path, the big image to rename is taken from the big image
				// directory under the local name, not from the uploaded path.
				sourceFile = new File(ImageDefaults.bigImageDir, localFileName);
			}
			if (!sourceFile.renameTo(big)) {
				success = false;
				AppLogger.error("SocketSendImgMsg", "大图片上传成功，但是改名失败！");
			}
			File small = new File(ImageDefaults.smallImageDir, serverFileName.split("\\.")[0]);
			if (!new File(ImageDefaults.smallImageDir, localFileName).renameTo(small)) {
				success = false;
				AppLogger.error("SocketSendImgMsg", "小图片改名失败！");
			}
			// The row's content is switched to the server name only when both renames worked.
			if (success) {
				ContentValues cv = new ContentValues();
				cv.put("content", serverFileName);
				ChatMsgDao.updateChatMsg(context, cv, localMsgId);
			}
		}
	}

	@Override
	public boolean isCanSend() {
		return failed ? false : (uploaded ? super.isCanSend() : false);
	}

	@Override
	public boolean isNeedRemove() {
		// While the upload is still pending, the command is neither removable nor sendable, so it
		// waits.
		return failed ? true : (uploaded ? super.isNeedRemove() : false);
	}
}
