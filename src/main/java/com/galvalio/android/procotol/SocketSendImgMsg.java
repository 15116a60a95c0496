/*
 * Sends an image as a chat message, which takes two steps. The constructor starts the image upload
 * at once. The socket message may only go out after the upload callback has replaced the content
 * with the server's file name and set isCanSend. An upload failure marks the row failed and makes
 * the command removable. After a successful reply, the local large and small image files are
 * renamed to the server name without its extension, and the row's content is updated only if both
 * renames succeed.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.utils.HttpUtil;
import com.galvalio.android.utils.HttpUtil.HttpUploadListener;
import com.galvalio.android.utils.LogUtil;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class SocketSendImgMsg extends SocketSendChatMsgCmd{

	private static final String TAG = "SocketSendImgMsg";
	
	/**
	 * Server file name from the upload reply, for example "abc.jpg". It is null until the upload
	 * finishes, so dealReturnJson depends on the upload having succeeded first.
	 */
	String returnFileName;

	private File largeOriFile;
	private String oriMsgContent;
	private boolean isUploadOri;
	
	public SocketSendImgMsg(final Context context, long targetUid,
			final String msgContent, boolean isUploadOri, String oriFile) {
		super(context, targetUid, msgContent, 1);
		this.isUploadOri = isUploadOri;
		this.oriMsgContent = msgContent;

		String urlStr = ProtocolConstants.BASE_UPLOAD_URL;
		if(isUploadOri){
			// With isUploadOri the given original file is uploaded. Otherwise the file named
			// msgContent in the large-image folder is uploaded.
			largeOriFile = new File(oriFile);
		}else{
    		largeOriFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, msgContent);
		}
		HttpUtil.HttpUploadListener l = new HttpUploadListener() {

			@Override
			public void onUploadFinish(final String res) {
				try {
					JSONObject json = new JSONObject(res);
					returnFileName = json.getString("filename");
					setMsgContent(returnFileName);
					isCanSend = true;
					isUploadFail = false;
				} catch (Exception e) {
					LogUtil.e(TAG, "上传图片解析返回json异常", e);
					onFail(context);
				}
			}

			@Override
			public void onUploadFail() {
				LogUtil.e(TAG, "上传图片失败");
				onFail(context);
			}

			@Override
			public void onHttpPostInited(HttpPost httpPost) {
			}

			@Override
			public void progress(int progress) {

			}

		};

		// Field initializers run right after the super call, before this upload starts. A callback
		// that sets isCanSend early is therefore not overwritten by the false initializer.
		HttpUtil.postFileForString(context, urlStr, largeOriFile, 3, 1000, l);
	}

	/**
	 * Volatile, so writes made in the upload callback are visible to the thread that later calls
	 * isCanSend or isNeedRemove.
	 */
	volatile boolean isCanSend = false;
	volatile boolean isUploadFail = false;
	
	/**
	 * Marks the stored row as failed (send_status 2) and switches the command to removable and
	 * never sendable.
	 */
	final void onFail(Context context){
		ContentValues values = new ContentValues();
		values.put("send_status", 2);
		ChatMsgBean.updateChatMsg(context, values, dbId);
		isCanSend = false;
		isUploadFail = true;
	}
	

	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		super.dealReturnJson(context, res, errorCode);
		if(errorCode==0){
			boolean renameFlag = true;
			File largeDestFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
					returnFileName.split("\\.")[0]);
			if(isUploadOri)
				largeOriFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, oriMsgContent);
			boolean isSuc = largeOriFile.renameTo(largeDestFile);
			if (!isSuc) {
				LogUtil.e(TAG, "大图片上传成功，但是改名失败！");
				renameFlag = false;
			}

			File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, oriMsgContent);
			File smallDestFile = new File(
					DZQConstant.PATH_SMALL_IMAGE_FOLDER,
					returnFileName.split("\\.")[0]);

			isSuc = smallFile.renameTo(smallDestFile);
			if (!isSuc) {
				LogUtil.e(TAG, "小图片改名失败！");
				renameFlag = false;
			}
			if (renameFlag) {
				ContentValues values = new ContentValues();
				values.put("content", returnFileName);
				ChatMsgBean.updateChatMsg(context, values, dbId);
			}
		}
	}

	@Override
	public boolean isCanSend() {
		// Upload failure wins. While the upload is pending the answer is false. The base class
		// decides only once the upload has finished.
		if(isUploadFail)
			return false;
		if (isCanSend)
			return super.isCanSend();
		return false;
	}

	@Override
	public boolean isNeedRemove() {
		if(isUploadFail){
			return true;
		}
		if(isCanSend){
			return super.isNeedRemove();
		}
		return false;
	}



}
