package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 * 
 * 
 */
public class FileUpload extends BaseCmdPackage {

	private boolean cancelled = false;
	public String fileName;
	public String filePath;
	private FileUploadListener listener;
	
	public FileUpload(Context context, String fileUrl,
			FileUploadListener onUploadListener) {
		super(context, 100120, false);
		this.filePath = fileUrl;
		this.listener = onUploadListener;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}
	

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (cancelled) {
			return;
		}

		if (code == 0) {
			try {
				JSONObject object = new JSONObject(json);
				fileName = object.getString("filename");
				if (listener != null) {
					listener.onSuccess(fileName);
				}
			} catch (JSONException e1) {
				errorCode = 1;
				LogUtil.warn("HttpUploadFileCMD", "parse json from FileServer fail", e1);
				if (listener != null) {
					listener.onFailure();
				}
			}
		} else {
			errorCode = 1;
			if (listener != null) {
				listener.onFailure();
			}
		}
	}

	@Override
	public String getPostUrl() {
		return ServerConfig.uploadHost;
	}

	

}
