package unnamed;

import com.galvalio.android.service.IMService;

import org.apache.http.client.methods.HttpPost;

public class DealJsonCallback implements UploadCallback {

	final FileUpload upload;
	final IMService service;

	public DealJsonCallback(IMService service, FileUpload upload) {
		super();
		this.service = service;
		this.upload = upload;
	}

	@Override
	public void onFailure() {
		upload.dealReturnJson(service, null, -1L);
	}

	@Override
	public void onProgress(int uploaded) {
	}

	@Override
	public void onSuccess(String responseJson) {
		upload.dealReturnJson(service, responseJson, 0L);
	}

	@Override
	public void onRequestPrepared(HttpPost httpPost) {
	}

}
