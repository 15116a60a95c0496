/*
 * Routes HttpUtil upload events to the HttpUploadFileCMD: a finished upload passes the response
 * JSON with code 0, a failed one passes null with -1, and progress and post-setup events are
 * ignored.
 */
package com.galvalio.android.service;

import com.galvalio.android.procotol.HttpUploadFileCMD;
import com.galvalio.android.utils.HttpUtil;

import org.apache.http.client.methods.HttpPost;

/**
 * IMService 上传文件的回调，结果交给上传命令自己的监听
 */
public class DealJsonCallback implements HttpUtil.HttpUploadListener {

	final HttpUploadFileCMD upload;
	final IMService service;

	public DealJsonCallback(IMService service, HttpUploadFileCMD upload) {
		super();
		this.service = service;
		this.upload = upload;
	}

	@Override
	public void onUploadFail() {
		// A failure has no response body, only the -1 code.
		upload.dealReturnJson(service, null, -1L);
	}

	@Override
	public void progress(int uploaded) {
	}

	@Override
	public void onUploadFinish(String responseJson) {
		upload.dealReturnJson(service, responseJson, 0L);
	}

	@Override
	public void onHttpPostInited(HttpPost httpPost) {
	}

}
