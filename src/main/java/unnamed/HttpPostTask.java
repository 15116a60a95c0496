/*
 * Sends a URL-encoded form POST that carries UID and LID cookies and delivers the response text to
 * a ResponseCallback, retrying up to retryCount times with retryDelay ms between attempts. The
 * form entity is built once, before the loop, and every attempt reuses it. A 200 response with a
 * non-empty body ends the run with onSuccess. Anything else, including an empty 200 body, leads to
 * another attempt, and onFailure follows the last one.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

final class HttpPostTask implements Runnable {

    final String              url;
    final Context             context;
    final ArrayList           params;
    final ResponseCallback    callback;
    final int                 retryCount;
    final int                 retryDelay;

    HttpPostTask(String url,
				 Context context,
				 ArrayList params,
				 ResponseCallback callback,
                 int retryCount,
				 int retryDelay) {
        this.url = url;
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
    }

    public void run() {
        // The client is fetched once and used for all attempts.
        HttpClient httpClient = HttpUtil.getClient();

        // 初始化HttpPost
		HttpPost httpPost = new HttpPost(url);
		// Keep-Alive here, unlike the other tasks. Each attempt drains its response body so the
		// connection can be reused.
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("User-Agent", "android2.2");
		httpPost.setHeader("Cookie", "UID=" + UserPrefs.getUid(context) + "; LID=" + UserPrefs.getLid(context));
		httpPost.setHeader("Accept-Encoding", "gzip");

        // 设置请求参数
        try {
            // params goes to UrlEncodedFormEntity, which expects name-value pairs. An encoding
            // failure ends the run with onFailure before any request is sent.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
        } catch (Exception e) {
            AppLog.warn(TAG, "post 请求设置参数异常", e);
            callback.onFailure();
            return;
        }

        HttpEntity httpEntity = null;
        for (int tryConn = 0; tryConn < retryCount; tryConn++) {
            try {
                HttpResponse httpResp = httpClient.execute(httpPost);
                if (httpResp != null) {
                    StatusLine statusLine = httpResp.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                            httpEntity = httpResp.getEntity();
                            if (httpEntity != null) {
                                String httpStr = HttpUtil.entityToString(httpEntity);
                                // An empty 200 body is not logged; control drops to the delay and
                                // the next attempt.
                                if (!StringUtil.isEmpty(httpStr)) {
                                    AppLog.warn(TAG, "http请求成功返回");
                                    callback.onSuccess(httpStr);
                                    httpPost.abort();
                                    return;
                                }
                            } else {
                                AppLog.error(TAG, "post返回 entity is null");
                            }
                        } else {
                            // The entity is fetched even on an unexpected status, so the finally
                            // block can drain it.
                            httpEntity = httpResp.getEntity();
                            AppLog.debug(TAG, "post返回 statusCode is unexpected, code: " + statusCode);
                        }
                    } else {
                        AppLog.debug(TAG, "post返回 statusLine is null");
                    }
                } else {
                    AppLog.debug(TAG, "post返回 httpResponse is null");
                }
            } catch (Exception e) {
                AppLog.info(TAG, "post有异常", e);
            } finally {
                // The response body is released within each attempt, whether or not it was
                // accepted.
                if (httpEntity != null) {
                    try {
                        httpEntity.consumeContent();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // An interrupted sleep is only logged, and the loop carries on to the next attempt.
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        httpPost.abort();
        callback.onFailure();
    }

    private static final String TAG = "HttpUtil";
}
