/*
 * Uploads one file as a multipart POST, retrying on failure and reporting progress and the outcome
 * to an UploadCallback. run builds a JSON descriptor of the upload, Base64-encodes it, signs the
 * encoded text, and sends the file, the encoded descriptor and the signature as three parts. The
 * entity is an UploadMultipartEntity that points back at this task, so its output stream can reach
 * callback to report progress as bytes go out. Attempts repeat up to retryCount times with
 * retryDelay milliseconds between them. A 200 response with a non-empty body ends the run with
 * onSuccess; otherwise the run ends with onFailure.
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class FileUploadTask implements Runnable {

    final File     file;
    final String   url;
    final Context  context;
    final UploadCallback callback;
    /**
     * This is the total number of attempts, not extra retries; zero or less sends nothing and goes
     * straight to abort and onFailure.
     */
    final int      retryCount;
    /**
     * Passed to Thread.sleep, so it is in milliseconds. The sleep also follows the last failed
     * attempt.
     */
    final int      retryDelay;

    FileUploadTask(File file,
			       String url,
			       Context context,
			       UploadCallback callback,
                   int retryCount, int retryDelay) {
        this.file = file;
        this.url = url;
        this.context = context;
        this.callback = callback;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
    }

    public void run() {
        AppLog.info(TAG, "filePath: " + file.getAbsolutePath());
        AppLog.info(TAG, "uploadUrl: " + url);

        long uid = UserPrefs.getUid(context);
        String lid = UserPrefs.getLid(context);

        JSONObject jsonObject = new JSONObject();
        String base64JsonString;
        try {
            jsonObject.put("save-key", file.getName()); //存储关键字
            jsonObject.put("accessKeyId", "YOUR_ACCESS_KEY_ID");

            // The signed-in identity is used only when uid is positive and lid is non-empty.
            // Otherwise the fixed fallback uid 618 and a fixed lid are sent, so the descriptor
            // always carries both keys.
            if (UserPrefs.getUid(context) > 0 && !StringUtil.isEmpty(lid)) {
                jsonObject.put("uid", uid);
                jsonObject.put("lid", lid);
            } else {
                jsonObject.put("uid", 618);
                jsonObject.put("lid", "YOUR_DEFAULT_LID");
            }

            byte[] json = jsonObject.toString().getBytes("UTF-8");
            // Base64.DEFAULT inserts line breaks. The same encoded string, breaks included, is
            // both signed and sent as the params part, so the two stay consistent.
            base64JsonString = Base64.encodeToString(json, 0, json.length, Base64.DEFAULT);
        } catch (Exception e) {
            AppLog.warn(TAG, "base64 json 异常", e);
            callback.onFailure();
            return;
        }
        // The signature input is the encoded descriptor joined to a fixed suffix by '&'. Any
        // change to the encoded text changes what is signed.
        String signStr = base64JsonString + "&YOUR_SIGNATURE_SECRET";
        String signature = StringUtil.computeSignature(signStr);

        // Passing this task lets the entity's output stream reach callback for progress while
        // writeTo runs.
        MultipartEntity multipartEntity = new UploadMultipartEntity(this, HttpMultipartMode.STRICT);
        FileBody fileBody = new FileBody(file);
        multipartEntity.addPart("file", fileBody);

        try {
            StringBody paramsStringBody = new StringBody(base64JsonString, Charset.forName("UTF-8"));
            multipartEntity.addPart("params", paramsStringBody);

            StringBody signatureStringBody = new StringBody(signature, Charset.forName("UTF-8"));
            multipartEntity.addPart("signature", signatureStringBody);
        } catch (UnsupportedEncodingException e) {
            AppLog.warn(TAG, "添加post参数异常", e);
            callback.onFailure();
            return;
        }

        HttpPost httpPost = new HttpPost(url);
        // Asks the server to close the connection after each attempt.
        httpPost.setHeader("Connection", "Close");
        httpPost.setEntity(multipartEntity);

        HttpEntity httpEntity = null;
        // The same HttpPost and entity are sent on every attempt. FileBody reads from the file
        // each time the entity is written.
        for (int tryConn = 0; tryConn < retryCount; tryConn++) {
            try {
                AppLog.warn(TAG, "开始提交文件, 文件长度：" + file.length());
                HttpResponse httpResponse = HttpUtil.getClient().execute(httpPost);
                if (httpResponse != null) {
                    StatusLine statusLine = httpResponse.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        // Only status 200 counts as an answer. Any other status, a missing entity
                        // or an empty body falls through to the delay and the next attempt.
                        if (HttpStatus.SC_OK == statusCode) {
                            httpEntity = httpResponse.getEntity();
                            if (httpEntity != null) {
                                String httpStr = EntityUtils.toString(httpEntity, "UTF-8");
                                if (!TextUtils.isEmpty(httpStr)) {
                                    AppLog.warn(TAG, "上传文件服务端返回字符串: " + httpStr);
                                    callback.onSuccess(httpStr);
                                    // Releases the request after success. The finally block still
                                    // runs before the return and consumes the entity.
                                    httpPost.abort();
                                    return;
                                } else {
                                    AppLog.error(TAG, "上传返回 httpStr is null");
                                }
                            } else {
                                AppLog.error(TAG, "上传返回 entity is null");
                            }
                        } else {
                            AppLog.debug(TAG, "上传返回 statusCode is unexpected, code: " + statusCode);
                        }
                    } else {
                        AppLog.debug(TAG, "上传返回 statusLine is null");
                    }
                } else {
                    AppLog.debug(TAG, "上传返回 httpResponse is null");
                }
            } catch (Exception e) {
                AppLog.info(TAG, "上传文件有异常", e);
            } finally {
                if (httpEntity != null) {
                    try {
                        httpEntity.consumeContent();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Reached only after every attempt has failed, or when retryCount is zero or less.
        httpPost.abort();
        if (httpEntity != null) {
            try {
                httpEntity.consumeContent();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        callback.onFailure();
    }

	private static final String TAG = "HttpUtil";
}
