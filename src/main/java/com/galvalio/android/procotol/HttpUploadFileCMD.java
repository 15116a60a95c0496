/*
 * Uploads a file by POST to a fixed upload URL and reports the outcome through UploadFileListener.
 * On code 0 it reads "filename" from the response into fileName and calls onSucc. A nonzero code,
 * or a body without "filename", sets errorCode to 1 and calls onFail. Once
 * setRequestCanceled(true) has been called, a later response is dropped without any callback.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 * 
 * 
 */
public class HttpUploadFileCMD extends BaseCmdPackage {

	private boolean cancelled = false;
	public String fileName;
	public String filePath;
	private UploadFileListener listener;
	
	public HttpUploadFileCMD(Context context, String fileUrl,
			UploadFileListener onUploadListener) {
		super(context, 100120, false);
		this.filePath = fileUrl;
		this.listener = onUploadListener;
	}
	
	public void setRequestCanceled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isRequestCanceled() {
		return cancelled;
	}
	

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// A cancelled request leaves fileName and errorCode unchanged and never notifies the
		// listener, so the caller hears nothing about the result.
		if (cancelled) {
			return;
		}

		if (code == 0) {
			try {
				JSONObject object = new JSONObject(json);
				fileName = object.getString("filename");
				if (listener != null) {
					listener.onSucc(fileName);
				}
			} catch (JSONException e1) {
				errorCode = 1;
				LogUtil.w("HttpUploadFileCMD", "parse json from FileServer fail", e1);
				if (listener != null) {
					listener.onFail();
				}
			}
		} else {
			errorCode = 1;
			if (listener != null) {
				listener.onFail();
			}
		}
	}

	@Override
	public String getPostUrl() {
		return ProtocolConstants.BASE_UPLOAD_URL;
	}

	/**
	 * 上传结果回调，在上传线程上调用
	 */
	public interface UploadFileListener {
		public void onSucc(String fileName);

		public void onFail();
	}
}
