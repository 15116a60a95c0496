/*
 * Downloads a file synchronously into a byte array with the shared HttpClient from HttpUtil,
 * retrying a set number of times with a pause between tries, and reports the outcome to an
 * HttpDownloadListener. getForBytes first unpacks a three-part string into the request URL plus
 * extra fields for the listener, while getForBytes2 requests the given URL as is. Both share the
 * same attempt loop.
 */
package com.galvalio.android.utils;

import com.galvalio.android.procotol.ProtocolConstants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 *         功能：同步下载文件，失败时按次数重试
 */
public class FileDownloader {
	/**
	 * Log tag used by every log line in both download methods.
	 */
	private static final String TAG = "ImageDownloader";

	
	public void getForBytes(String url, int retryNum, int retryWaitTime,
			HttpDownloadListener listener) {
		String[] urls;
		// The input must split into exactly three parts; for example "A,B,true" with the base
		// prefix gives realUrl "A_B", isVoice true and time "B", while "A B true" without the
		// prefix gives realUrl "A".
		if (url.startsWith(ProtocolConstants.BASE_DOWNLOAD_URL)) {
			urls = url.split(",");
		} else {
			urls = url.split(" ");
		}

		if (urls != null && urls.length != 3) {
			LogUtil.e(TAG, "url is error, url : " + url);
			listener.onDownloadFail(url);
			return;
		}

		String realUrl;
		if (url.startsWith(ProtocolConstants.BASE_DOWNLOAD_URL)) {
			realUrl = urls[0] + "_" + urls[1];
		} else {
			realUrl = urls[0];
		}

		LogUtil.i(TAG, "real url : " + realUrl);
		HttpGet httpRequest = new HttpGet(realUrl);
		httpRequest.setHeader("Connection", "Close");

		HttpEntity httpEntity = null;
		// Each failed attempt, including the last, is followed by a sleep of retryWaitTime
		// milliseconds; if retryNum is zero or less, no request is sent and the listener gets a
		// failure.
		for (int i = 0; i < retryNum; i++) {
			try {
				HttpResponse httpResponse = HttpUtil.getHttpClient().execute(
						httpRequest);
				if (httpResponse != null) {
					StatusLine statusLine = httpResponse.getStatusLine();
					if (statusLine != null) {
						int status = statusLine.getStatusCode();
						// returns OK.
						if (status == HttpStatus.SC_OK) {
							// A 200 reply with a body ends the method without retrying: a
							// non-empty body goes to onDownloadFinish, and an empty one to
							// onDownloadFail.
							httpEntity = httpResponse.getEntity();
							if (httpEntity != null) {
								byte[] data = null;
								data = EntityUtils.toByteArray(httpEntity);

								if (data != null && data.length > 0) {
									// Boolean.valueOf gives true only for "true" in any letter
									// case, so any other third part reports false.
									listener.onDownloadFinish(data, url, Boolean.valueOf(urls[2]), urls[1]);
								} else {
									listener.onDownloadFail(url);
								}
								// finish
								httpRequest.abort();
								try {
									httpEntity.consumeContent();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return;
							} else {
								// A 200 reply without an entity counts as a failed attempt and is
								// retried.
								LogUtil.e(TAG,
										"下载文件 httpEntity is null or httpEntity is not stream");
							}
						} else {
							LogUtil.w(TAG, "get, status code unexpected: "
									+ status);
							// release the connection before the retry, or each failed try keeps one
							EntityUtils.consume(httpResponse.getEntity());
						}
					} else {
						LogUtil.w(TAG, "get, statusLine is null");
					}
				} else {
					LogUtil.w(TAG, "get, httpResponse is null");
				}
			} catch (Exception e) {
				// Any exception thrown in the attempt, including one from a listener callback, is
				// logged and the loop moves on to the next try.
				LogUtil.w(TAG, "get 异常", e);
			}

			try {
				Thread.sleep(retryWaitTime);
			} catch (InterruptedException e) {
				// An interrupt during the pause is only printed, and the loop goes on.
				e.printStackTrace();
			}
		}

		// finish
		httpRequest.abort();
		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		listener.onDownloadFail(url);
	}
	
	/**
	 * Uses the same attempt loop as getForBytes with the URL unchanged, and on success reports
	 * isVoice as true with an empty time.
	 */
	public void getForBytes2(String url, int retryNum, int retryWaitTime,
			HttpDownloadListener listener) {
		String realUrl = url;

		LogUtil.i(TAG, "url : " + realUrl);
		HttpGet httpRequest = new HttpGet(realUrl);
		httpRequest.setHeader("Connection", "Close");

		HttpEntity httpEntity = null;
		for (int i = 0; i < retryNum; i++) {
			try {
				HttpResponse httpResponse = HttpUtil.getHttpClient().execute(
						httpRequest);
				if (httpResponse != null) {
					StatusLine statusLine = httpResponse.getStatusLine();
					if (statusLine != null) {
						int status = statusLine.getStatusCode();
						// returns OK.
						if (status == HttpStatus.SC_OK) {
							httpEntity = httpResponse.getEntity();
							if (httpEntity != null) {
								byte[] data = null;
								data = EntityUtils.toByteArray(httpEntity);

								if (data != null && data.length > 0) {
									listener.onDownloadFinish(data, url, true, "");
								} else {
									listener.onDownloadFail(url);
								}
								// finish
								httpRequest.abort();
								try {
									httpEntity.consumeContent();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return;
							} else {
								LogUtil.e(TAG,
										"下载文件 httpEntity is null or httpEntity is not stream");
							}
						} else {
							LogUtil.w(TAG, "get, status code unexpected: "
									+ status);
							// release the connection before the retry, or each failed try keeps one
							EntityUtils.consume(httpResponse.getEntity());
						}
					} else {
						LogUtil.w(TAG, "get, statusLine is null");
					}
				} else {
					LogUtil.w(TAG, "get, httpResponse is null");
				}
			} catch (Exception e) {
				LogUtil.w(TAG, "get 异常", e);
			}

			try {
				Thread.sleep(retryWaitTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// finish
		httpRequest.abort();
		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		listener.onDownloadFail(url);
	}

	/**
	 * Callbacks the download methods use to hand back the fetched bytes or to report a failure for
	 * the given url.
	 */
	public interface HttpDownloadListener {
		
		void onDownloadFinish(byte[] data, String url, boolean isVoice, String time);
		void onDownloadFail(String url);

	}
}
