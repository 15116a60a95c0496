/*
 * Runs a GET that carries the user's UID and LID as cookies and hands the body to a
 * ResponseCallback, retrying up to retryCount times with retryDelay ms between attempts. A non-200
 * status, a null response or entity, or an exception leads to another attempt. Once a 200 response
 * carries an entity, the run ends at once: onSuccess for non-empty text, onFailure for empty text.
 * callback may be null, and every call on it is guarded.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

final class HttpGetTask implements Runnable {

    final String        url;
    final Context       context;
    final int           retryCount;
    final ResponseCallback callback;
    final int           retryDelay;

    HttpGetTask(String url,
			    Context context,
                int retryCount,
			    ResponseCallback callback, int retryDelay) {
        this.url = url;
        this.context = context;
        this.retryCount = retryCount;
        this.callback = callback;
        this.retryDelay = retryDelay;
    }

    @Override
    public void run() {
        // 初始化HttpGet
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Connection", "Close");
		httpGet.setHeader("User-Agent", "android2.2");
		// The cookie values are read when run starts, so they reflect the signed-in state at that
		// moment, not at construction.
		httpGet.setHeader("Cookie", "UID=" + UserPrefs.getUid(context) + "; LID=" + UserPrefs.getLid(context));
		httpGet.setHeader("Accept-Encoding", "gzip");

        HttpEntity httpEntity = null;
        for (int tryConn = 0; tryConn < retryCount; tryConn++) {
            try {
                HttpResponse httpResponse = HttpUtil.getClient().execute(httpGet);
                if (httpResponse != null) {
                    StatusLine statusLine = httpResponse.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            httpEntity = httpResponse.getEntity();
                            if (httpEntity != null) {
                                String httpStr = HttpUtil.entityToString(httpEntity);
                                // An empty body is final. It gives onFailure without a retry,
                                // unlike a non-200 status.
                                if (httpStr != null && httpStr.length() > 0) {
                                    if (callback != null) {
                                        callback.onSuccess(httpStr);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                                // Aborts the request and drains the entity before returning, which
                                // releases the connection.
                                httpGet.abort();
                                try {
                                    httpEntity.consumeContent();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                return;
                            } else {
                                AppLog.error(TAG, "下载文件 httpEntity is null or httpEntity is not stream");
                            }
                        } else {
                            AppLog.debug(TAG, "get, status code unexpected: " + statusCode);
                        }
                    } else {
                        AppLog.debug(TAG, "get, statusLine is null");
                    }
                } else {
                    AppLog.debug(TAG, "get, httpResponse is null");
                }
            } catch (Exception e) {
                AppLog.info(TAG, "get 异常", e);
            }
            // The sleep also follows the final failed attempt. For example, 3 attempts at 1000 ms
            // take at least 3 s before onFailure.
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        httpGet.abort();
        // httpEntity is non-null here only if some attempt got a 200 entity whose body then failed
        // to read; it is drained before failure is reported.
        if (httpEntity != null) {
            try {
                httpEntity.consumeContent();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onFailure();
        }
    }

	private static final String TAG = "HttpUtil";
}
