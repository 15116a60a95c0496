/*
 * Downloads image bytes with GET requests through HttpUtil's shared client on the caller's thread,
 * retrying a fixed number of times, and reports through DownloadListener2. download requests the
 * URL as given. downloadSpec first parses a three-part descriptor to build the real address and to
 * pass its spec part and flag back to the listener. Both methods send Connection: Close and
 * release the connection by aborting and consuming the entity.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ImageDownloader {


	/**
	 * The descriptor is split on commas when it starts with AppPaths.imgPrefix and on spaces
	 * otherwise, and must give exactly three parts. For parts "a", "b", "true", the prefixed form
	 * requests "a_b" and the other form requests "a". The listener gets the original descriptor,
	 * Boolean.valueOf of the third part (true only for "true" in any case) and the second part.
	 */
	public void downloadSpec(String url, int retryCount, int retryInterval,
			DownloadListener2 downloadListener) {
		// the url carries three parts: address, spec suffix and a boolean flag
		String[] res;
		if (url.startsWith(AppPaths.imgPrefix)) {
			res = url.split(",");
		} else {
			res = url.split(" ");
		}
		// split never returns null, so only the part count decides; a wrong count fails at once
		// with no request sent.
		if (res != null && res.length != 3) {
			Logger.error("ImageDownloader", "url is error, url : " + url);
			downloadListener.onFailure(url);
			return;
		}
		String finalUrl = "";
		if (url.startsWith(AppPaths.imgPrefix)) {
			finalUrl = res[0] + "_" + res[1];
		} else {
			finalUrl = res[0];
		}
		Logger.warn("ImageDownloader", "real url : " + finalUrl);

		HttpGet get = new HttpGet(finalUrl);
		get.setHeader("Connection", "Close");
		int tries = 0;
		HttpEntity httpEntity = null;
		while (tries < retryCount) {
			try {
				HttpResponse httpResp = HttpUtil.getClient().execute(get);
				if (httpResp != null) {
					StatusLine line = httpResp.getStatusLine();
					if (line != null) {
						int code = line.getStatusCode();

						// The body is read only on a 200 response; any other code falls through to
						// the sleep and the next try.
						if (200 == code) {
							httpEntity = httpResp.getEntity();
							if (httpEntity != null) {
								byte[] array = EntityUtils
										.toByteArray(httpEntity);
								// An empty body counts as a failure at once and is not retried.
								if (array != null && array.length > 0) {
									downloadListener.onSuccess(array, url,
											Boolean.valueOf(res[2]), res[1]);
								} else {
									downloadListener.onFailure(url);
								}

								// Abort comes before consume, so the connection is dropped rather
								// than drained.
								get.abort();
								try {
									httpEntity.consumeContent();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return;
							} else {
								Logger.error("ImageDownloader",
										"下载文件 httpEntity is null or httpEntity is not stream");
							}
						} else {
							Logger.debug("ImageDownloader",
									"get, status code unexpected: " + code);
						}
					} else {
						Logger.debug("ImageDownloader", "get, statusLine is null");
					}
				} else {
					Logger.debug("ImageDownloader", "get, httpResponse is null");
				}
			} catch (Exception e) {
				Logger.info("ImageDownloader", "get 异常", e);
			}

			// Sleeps after every unsuccessful attempt, the last one included.
			try {
				Thread.sleep(retryInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			tries++;
		}
		get.abort();
		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		downloadListener.onFailure(url);
	}

	/**
	 * Same retry loop as downloadSpec but with no parsing: success always reports flag true and an
	 * empty spec string.
	 */
	public void download(String url, int retryCount, int retryInterval,
			final DownloadListener2 downloadListener) {

		Logger.warn("ImageDownloader", "url : " + url);
		HttpGet get = new HttpGet(url);
		get.setHeader("Connection", "Close");

		int tries = 0;
		HttpEntity httpEntity = null;
		while (tries < retryCount) {
			try {
				HttpResponse httpResp = HttpUtil.getClient().execute(get);
				if (httpResp != null) {
					StatusLine line = httpResp.getStatusLine();
					if (line != null) {
						int code = line.getStatusCode();

						if (200 == code) {
							httpEntity = httpResp.getEntity();
							if (httpEntity != null) {
								byte[] array = EntityUtils
										.toByteArray(httpEntity);
								if (array != null && array.length > 0) {
									downloadListener.onSuccess(array, url, true,"");
								} else {
									downloadListener.onFailure(url);
								}

								get.abort();
								try {
									httpEntity.consumeContent();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return;
							} else {
								Logger.error("ImageDownloader",
										"下载文件 httpEntity is null or httpEntity is not stream");
							}
						} else {
							Logger.debug("ImageDownloader",
									"get, status code unexpected: " + code);
						}
					} else {
						Logger.debug("ImageDownloader", "get, statusLine is null");
					}
				} else {
					Logger.debug("ImageDownloader", "get, httpResponse is null");
				}
			} catch (Exception e) {
				Logger.info("ImageDownloader", "get 异常", e);
			}

			try {
				Thread.sleep(retryInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			tries++;
		}
		// Reached only after retryCount unsuccessful attempts, or at once when retryCount is 0 or
		// less.
		get.abort();
		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		downloadListener.onFailure(url);
	}
}
