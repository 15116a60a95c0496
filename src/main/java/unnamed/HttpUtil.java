/*
 * Shares one lazily built Apache HttpClient, with pooled connections and 20-second timeouts, that
 * the uploads and image downloads shown here send their requests through. The async entry points
 * only wrap a task and hand it to a new thread or an executor, and results come back through
 * callbacks. uploadFile does the same signed multipart upload synchronously on the caller's
 * thread, retrying a fixed number of times. entityToString reads a response entity fully into
 * text, decompressing it first when the entity's content encoding is gzip.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Built on the first getClient call and then reused, so the pool limits set in createClient
	 * apply across every request that goes through getClient.
	 */
	private static HttpClient client;

	/**
	 * Static synchronized, so it shares the HttpUtil.class lock with getClient: while one caller
	 * is reading a slow body, other threads are blocked from both methods.
	 */
	public static synchronized String entityToString(final HttpEntity entity)
			throws IOException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		InputStream instream = entity.getContent();
		if (instream == null) {
			return "";
		}
		// The buffers below take an int capacity, so a declared length above Integer.MAX_VALUE
		// cannot be sized and is rejected.
		if (entity.getContentLength() > 0x7fffffff) {
			throw new IllegalArgumentException("HTTP entity too large to be "
					+ "buffered in memory");
		}
		int i = (int) entity.getContentLength();
		// getContentLength returns -1 when the length is unknown; 4096 is then only a starting
		// capacity, because both buffers grow as data is appended.
		if (i < 0) {
			i = 4096;
		}
		String charset = null;
		// Despite the variable name, this holds the Content-Encoding header value such as "gzip",
		// not a character set; the text is decoded as UTF-8 in both branches.
		if (entity.getContentEncoding() != null) {
			charset = entity.getContentEncoding().getValue();
		}
		Logger.verbose("HttpUtil", "response encoding : " + charset);
		String contentBody = null;
		// Decompressed bytes are collected first and decoded as UTF-8 in one pass, so a multi-byte
		// character split across two 1024-byte reads still decodes correctly.
		if (charset != null && charset.equalsIgnoreCase("gzip")) {
			GZIPInputStream gs = new GZIPInputStream(instream);
			ByteArrayBuffer buffer = new ByteArrayBuffer(i);
			try {
				byte[] tmp = new byte[1024];
				int l;
				while ((l = gs.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				gs.close();
			}
			contentBody = new String(buffer.toByteArray(), "UTF-8");
		} else {
			// Without gzip the reader decodes while reading, and closing it in finally also closes
			// the entity's stream.
			Reader reader = new InputStreamReader(instream, "UTF-8");
			CharArrayBuffer buffer = new CharArrayBuffer(i);
			try {
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				reader.close();
			}
			contentBody = buffer.toString();
		}
		return contentBody;
	}

	/**
	 * Synchronized so two threads making the first call cannot each build a client and leave one
	 * of them unused.
	 */
	public static synchronized HttpClient getClient() {
		if (client == null) {
			client = createClient();
		}
		return client;
	}

	/**
	 * Returns at once; each call starts its own thread, and the outcome arrives only through the
	 * callback.
	 */
	public static void startUpload(final Context context, String url,
			File file, int retryCount, int retryInterval,
			UploadCallback callback) {
		new Thread(new UploadRunnable(file, url, context, callback,
				retryCount, retryInterval)).start();
	}

	/**
	 * Runs on the caller's executor instead of a new thread; exec must not be null, because
	 * execute is called on it directly.
	 */
	public static void startUploadWithExecutor(Context context, String url,
			File file, int retryCount, int retryInterval,
			UploadCallback callback, ExecutorService exec) {
		exec.execute(new FileUploadTask(file, url, context, callback,
				retryCount, retryInterval));
	}

	public static void getAsync(Context context, ExecutorService exec,
			String url, int retryCount, int retryInterval,
			ResponseCallback callback) {
		Logger.warn("HttpUtil", "get url : " + url);
		ExecutorService executorService;
		// With no executor given, a new cached pool is made on every call and not kept, so
		// repeated calls each create their own pool.
		if (exec == null) {
			executorService = Executors.newCachedThreadPool();
		} else {
			executorService = exec;
		}
		executorService.execute(new HttpGetTask(url, context, retryCount,
				callback, retryInterval));
	}

	public static void postAsync(Context context, ExecutorService exec,
			String url, ArrayList<BasicNameValuePair> params, int retryCount,
			int retryInterval, ResponseCallback callback) {
		Logger.verbose("HttpUtil", "http请求 url :" + url);
		// Unlike getAsync, there is no fallback here: a null exec throws when execute is called.
		exec.execute(new HttpPostTask(url, context, params, callback,
				retryCount, retryInterval));
	}

	/**
	 * 20 s to connect, 20 s between read packets and 20 s to wait for a free pooled connection.
	 * The per-route limit equals the total limit of 100, so a single host may take the whole pool.
	 * Plain http uses port 80 and https uses port 443.
	 */
	private static HttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(100);
		ConnManagerParams.setTimeout(params, 20000L);
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager mConnMgr = new ThreadSafeClientConnManager(
				params, registry);
		HttpClient mHttpClient = new DefaultHttpClient(mConnMgr, params);
		return mHttpClient;
	}

	/**
	 * Blocks the calling thread for every attempt and sleep. The JSON parameters are
	 * Base64-encoded and signed, then sent as three parts: the file, "params" and "signature". Any
	 * failure ends in onFailure.
	 */
	public static void uploadFile(final Context context,
			final String uploadUrl, File file, int retryCount,
			int retryInterval, UploadCallback callback) {

		Logger.warn("HttpUtil", "filePath: " + file.getAbsolutePath());
		Logger.warn("HttpUtil", "uploadUrl: " + uploadUrl);
		long userid = AppConfig.getUserId(context);
		String loginId = AppConfig.getLoginId(context);
		String base64Str;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("save-key", file.getName());
			jsonObject.put("accessKeyId", "YOUR_ACCESS_KEY_ID");
			// Both a positive user id and a non-empty login id are needed to send the user's own
			// identity; otherwise the fixed fallback pair is sent.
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
			// Flag 0 is Base64.DEFAULT, which inserts line breaks in long output. The exact same
			// string is both sent and signed, so the two still match.
			base64Str = Base64.encodeToString(base64Data, 0, base64Data.length,
					0);
		} catch (Exception e) {
			Logger.warn("HttpUtil", "base64 json 异常", e);
			callback.onFailure();
			return;
		}
		// The signature covers the Base64 text with the secret suffix appended, so the receiving
		// side must rebuild this same string to verify it.
		String signStr = base64Str + "&YOUR_SIGN_SECRET";
		String sign = StringUtils.sign(signStr);
		// The entity receives the callback so that progress can be reported while the body is
		// being written.
		PercentProgressMultipartEntity entity = new PercentProgressMultipartEntity(
				HttpMultipartMode.STRICT, callback);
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
		if (null != callback) {
			// The callback gets the request before the Connection header and the entity are
			// attached to it.
			callback.onRequestPrepared(post);
		}
		// Asks the server to close the connection after the response, so it is not kept alive for
		// reuse.
		post.setHeader("Connection", "Close");
		post.setEntity(entity);
		int tries = 0;
		HttpEntity httpEntity = null;
		// With retryCount 0 or less, no request is sent and onFailure follows directly. Any
		// outcome other than a 200 with a non-empty body is retried. The sleep also runs after the
		// last attempt, so 3 tries at 1000 ms add 3 s of waiting before onFailure.
		while (tries < retryCount) {
			try {
				Logger.warn("HttpUtil", "开始提交文件, 文件长度：" + file.length());
				HttpResponse httpResp = HttpUtil.getClient().execute(post);
				if (httpResp != null) {
					StatusLine line = httpResp.getStatusLine();
					if (line != null) {
						int code = line.getStatusCode();
						// The entity is taken before the status check, so a non-200 body can be
						// logged here and then released in finally.
						httpEntity = httpResp.getEntity();
						if (HttpStatus.SC_OK == code) {
							if (httpEntity != null) {
								String httpStr = EntityUtils.toString(
										httpEntity, HTTP.UTF_8);
								if (!TextUtils.isEmpty(httpStr)) {
									Logger.warn("HttpUtil", "上传文件服务端返回字符串: "
											+ httpStr);
									callback.onSuccess(httpStr);
									// Progress is set to 100 only after onSuccess has returned.
									callback.onProgress(100);
									// After return, the finally block still runs and consumes the
									// entity.
									post.abort();
									return;
								} else {
									Logger.error("HttpUtil", "上传返回 httpStr is null");
								}
							} else {
								Logger.error("HttpUtil", "上传返回 entity is null");
							}
						} else {
							Logger.debug("HttpUtil", "上传返回 statusCode is unexpected, code: "
									+ code
									+ "|| msg1 : "
									+ line.getReasonPhrase()
									+ " || msg2 : "
									+ EntityUtils.toString(httpEntity,
											HTTP.UTF_8));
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
				// Consuming the body on every attempt frees the pooled connection before the next
				// try.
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
		// All attempts are used up: the request is aborted and the last entity released before
		// failure is reported.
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
