/*
 * Upload task run on a background thread: it builds the same Base64-encoded, signed JSON
 * parameters as HttpUtil.uploadFile, posts the file as a multipart body with retries, and reports
 * to the callback. All inputs are final fields set by the constructor, so the task holds no state
 * that changes between attempts. Unlike uploadFile, it passes itself to ProgressMultipartEntity,
 * does not call onRequestPrepared or onProgress(100), and reads the entity only on a 200 response.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class UploadRunnable implements Runnable {

	final File file;
	final String uploadUrl;
	final Context context;
	final UploadCallback callback;
	/**
	 * retryCount is the number of attempts; retryInterval is the milliseconds slept after each
	 * unsuccessful attempt.
	 */
	final int retryCount,retryInterval;
	
	UploadRunnable(File file,String uploadUrl,Context context,UploadCallback callback,int retryCount,int retryInterval) {
		this.file = file;
		this.uploadUrl = uploadUrl;
		this.context = context;
		this.callback = callback;
		this.retryCount = retryCount;
		this.retryInterval = retryInterval;
	}
	
	@Override
	public void run() {
		Logger.info("HttpUtil", "filePath: " + file.getAbsolutePath());
		Logger.info("HttpUtil", "uploadUrl: " + uploadUrl);
		long userid = AppConfig.getUserId(context);
		String loginId = AppConfig.getLoginId(context);
		String base64Str;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("save-key", file.getName());
			jsonObject.put("accessKeyId", "YOUR_ACCESS_KEY_ID");
			// The user's own uid and lid are sent only when the id is positive and the login id is
			// non-empty; otherwise the fixed fallback pair is sent.
			if (AppConfig.getUserId(context) > 0
					&& !StringUtils.isEmpty(loginId)) {
				jsonObject.put("uid", userid);
				jsonObject.put("lid", loginId);
			} else {
				// fallback account when no user is logged in
				jsonObject.put("uid", 618);
				jsonObject.put("lid",
						"YOUR_DEFAULT_LOGIN_ID");
			}
			String normalText = jsonObject.toString();
			byte[] base64Data = normalText.getBytes("UTF-8");
			// Base64.DEFAULT output may contain line breaks, but the same string is both sent and
			// signed, so the two stay consistent.
			base64Str = Base64.encodeToString(base64Data, 0, base64Data.length,
					0);
		} catch (Exception e) {
			Logger.warn("HttpUtil", "base64 json 异常", e);
			callback.onFailure();
			return;
		}
		// The server has to rebuild this exact Base64-plus-secret string to check the signature.
		String signStr = base64Str + "&YOUR_SIGN_SECRET";
		String sign = StringUtils.sign(signStr);
		// The entity is given this task so the progress stream can reach the upload's state while
		// the body is written.
		ProgressMultipartEntity entity = new ProgressMultipartEntity(this,
				HttpMultipartMode.STRICT);
		FileBody fileBody = new FileBody(file);
		entity.addPart("file", fileBody);
		StringBody stringBody;
		try {
			stringBody = new StringBody(base64Str, Charset.forName("UTF-8"));
			entity.addPart("params", stringBody);
			stringBody = new StringBody(sign, Charset.forName("UTF-8"));
			entity.addPart("signature", stringBody);
		} catch (UnsupportedEncodingException e) {
			Logger.warn("HttpUtil", "添加post参数异常", e);
			callback.onFailure();
			return;
		}
		HttpPost post = new HttpPost(uploadUrl);
		// Connection: Close keeps the connection from being kept alive between retries.
		post.setHeader("Connection", "Close");
		post.setEntity(entity);
		int tries = 0;
		HttpEntity httpEntity = null;
		// With retryCount 0 or less, nothing is sent and onFailure is called at once. A 200 with
		// an empty body is retried like any other failure.
		while (tries < retryCount) {
			try {
				Logger.warn("HttpUtil", "开始提交文件, 文件长度：" + file.length());
				HttpResponse httpResp = HttpUtil.getClient().execute(post);
				if (httpResp != null) {
					StatusLine line = httpResp.getStatusLine();
					if (line != null) {
						int code = line.getStatusCode();
						if (HttpStatus.SC_OK == code) {
							// On a non-200 response httpEntity is not updated, so it may still
							// point at an earlier attempt's entity.
							httpEntity = httpResp.getEntity();
							if (httpEntity != null) {
								String httpStr = EntityUtils.toString(
										httpEntity, HTTP.UTF_8);
								if (!TextUtils.isEmpty(httpStr)) {
									Logger.warn("HttpUtil", "上传文件服务端返回字符串: "
											+ httpStr);
									callback.onSuccess(httpStr);
									// After onSuccess the request is aborted; the finally block
									// still runs and consumes the entity before the method
									// returns.
									post.abort();
									return;
								} else {
									Logger.error("HttpUtil", "上传返回 httpStr is null");
								}
							} else {
								Logger.error("HttpUtil", "上传返回 entity is null");
							}
						} else {
							Logger.debug("HttpUtil", "上传返回 statusCode is unexpected, code: " + code);
						}
					} else {
						Logger.debug("HttpUtil", "上传返回 statusLine is null");
					}
				} else {
					Logger.debug("HttpUtil", "上传返回 httpResponse is null");
				}
			} catch (Exception e) {
				Logger.info("HttpUtil", "上传文件有异常", e);
			} finally {
				// Runs after every attempt, success included, so the pooled connection is released
				// before the next try.
				if (httpEntity != null) {
					try {
						httpEntity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			try {
				Thread.sleep(retryInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tries++;
		}
		// All attempts failed: the request is aborted and any remaining entity released before
		// onFailure.
		post.abort();
		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		callback.onFailure();
	}

}
