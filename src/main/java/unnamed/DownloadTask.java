/*
 * Downloads one file from a URL to saveDir/fileName on whatever thread runs it, and resumes a
 * partial file when a total length was stored in UserPrefs. run calls resumeDownload repeatedly.
 * resumeDownload chooses between a ranged request, a check of an existing file, or a full
 * downloadFile, and maps each attempt to a code: -1 request failure, 0 MD5 or length mismatch, 1
 * success, 2 I/O error, 3 cancelled. The stored total is written when a full download begins and
 * reset to 0 only on success, so an interrupted file resumes on the next attempt. start attaches
 * the listener; cancel sets a flag that the read loops check.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.galvalio.android.service.DownloadService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadTask implements Runnable {

	final DownloadService service;
	private String saveDir;
	private String fileName;
	private String url;
	private String md5;
	/**
	 * Byte counts of the current attempt, updated once per chunk; on resume, downloadedLength
	 * starts at the local file length.
	 */
	long totalLength;
	long downloadedLength;
	/**
	 * Set by cancel and checked once per chunk in both read loops; run also calls cancel on every
	 * exit.
	 */
	boolean cancelled;
	DownloadListener listener;
	/**
	 * Created by start on the main looper; cancel removes its pending message 0.
	 */
	private ProgressHandler timeoutHandler;

	public DownloadTask(DownloadService service, String saveDir,
			String fileName, String url, String md5) {
		super();
		this.service = service;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.url = url;
		this.md5 = md5;
		this.cancelled = false;
	}

	// 下载文件，如果文件已经存在，则覆盖
	private int downloadFile(File file) {

		// Codes returned: -1 when the file can't be recreated, the response is unusable (null, not
		// 200, not streaming, no valid Content-Length) or a protocol error occurs; 0 when the
		// finished file fails the MD5 or length check; 1 on success; 2 on any I/O error; 3 when
		// cancelled.
		int result = -1;

		// 让文件长度为0
		file.delete();
		try {
			// Deleting and then recreating the file empties any partial data. A failure here
			// returns -1, which run treats as final.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}

		HttpGet httpRequest = new HttpGet(url);
		DefaultHttpClient httpClient = createHttpClient();
		HttpResponse response = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		HttpEntity entity = null;
		try {
			response = httpClient.execute(httpRequest);
			if (null == response) {
				LogUtil.debug("DownloadRunnable", "response为null");
				return result;
			}

			// 获取响应码。如果请求正确，此时才能开始下载数据
			int statusCode = response.getStatusLine().getStatusCode();
			// Only a full 200 response is accepted here; any other status, including 206, ends
			// with -1.
			if (HttpStatus.SC_OK != statusCode) {
				LogUtil.debug("DownloadRunnable", "statusCode不是预期的 :"
						+ statusCode);
				return result;
			}

			entity = response.getEntity();
			if (!entity.isStreaming()) {
				LogUtil.debug("DownloadRunnable", "服务器返回不是流形式");
				return result;
			}

			// 要下载的内容长度
			long contentLength = getContentLength(response);
			// getContentLength returns 0 for a missing or unparsable header, so a response without
			// Content-Length always fails here.
			if (contentLength <= 0) {
				LogUtil.debug("DownloadRunnable", "从服务器获取的内容长度有误, 长度为：" + contentLength);
				return result;
			}

			is = entity.getContent();
			if (null == is) {
				LogUtil.debug("DownloadRunnable", "获取的流为null");
				return result;
			}

			this.totalLength = contentLength;
			this.downloadedLength = 0;

			// Recording the total before any byte is written marks the download as unfinished. If
			// the attempt is cancelled or fails later, the record stays and the next
			// resumeDownload takes the ranged path.
			UserPrefs.saveDownloadLength(service.getApplicationContext(), totalLength);
			// 开始下载
			bis = new BufferedInputStream(is);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024];
			int readLen = 0;
			while (true) {
				// 开始下载数据
				readLen = bis.read(buffer);
				if (-1 == readLen) {
					// Flushing before the checks makes sure the MD5 and length checks see every
					// byte written.
					bos.flush();
					// 下载完毕，需要校验md5
					if (!verifyMd5(file, md5)) {
						LogUtil.error("DownloadRunnable", "没有通过MD5验证");
						result = 0;
						break;
					} else {
						// MD5验证通过，还要校验下载后文件的长度，需要与从服务器获取的长度一致
						File dst = new File(saveDir, fileName);
						if (dst.length() != contentLength) {
							LogUtil.error("DownloadRunnable",
									"下载完后的文件长度不等于从服务器获取的文件长度");
							result = 0;
							break;
						} else {
							// 下载完成，删除用户偏好设置中的此次下载文件大小的记录
							UserPrefs.saveDownloadLength(
									service.getApplicationContext(), 0);
							result = 1;
							break;
						}
					}
				}

				// 用户退出了下载
				if (cancelled) {
					bos.flush();
					result = 3;
					break;
				}

				// 写入数据
				bos.write(buffer, 0, readLen);
				downloadedLength += readLen;
			}
		} catch (ClientProtocolException e) {
			LogUtil.warn("DownloadRunnable", "有异常", e);
			result = -1;
			return result;
		} catch (IOException e) {
			LogUtil.warn("DownloadRunnable", "有异常", e);
			// Any IOException, including a socket timeout from the 30 s limits, maps to 2, which
			// run retries.
			result = 2;
			return result;
		} finally {
			// Runs on every early return as well, so streams and the entity are released on all
			// paths.
			closeStreams(is, bis, fos, bos, entity);
		}

		return result;
	}

	// 获取内容长度
	private long getContentLength(HttpResponse response) {
		// Example: a header value "2048" gives 2048. A missing header, an empty value or text such
		// as "12a" leaves 0, which both callers reject.
		long contentLength = 0;
		Header contentLengthHeader = response
				.getFirstHeader("Content-Length");
		if (null != contentLengthHeader) {
			String len = contentLengthHeader.getValue();
			// 长度为空，是出错情况
			if (!TextUtils.isEmpty(len)) {
				try {
					contentLength = Long.valueOf(len);
				} catch (Exception e) {
					LogUtil.warn("DownloadRunnable", "有异常", e);
				}
			}
		}

		return contentLength;
	}

	// 关闭资源
	private void closeStreams(InputStream is, BufferedInputStream bis,
			FileOutputStream fos, BufferedOutputStream bos,
			HttpEntity entity) {
		// The buffered output closes first so its remaining bytes reach fos before fos closes.
		// Each close has its own try, so one failure doesn't skip the rest.
		if (null != bos) {
			try {
				bos.close();
			} catch (IOException e) {
				LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
			}
		}

		if (null != fos) {
			try {
				fos.close();
			} catch (IOException e) {
				LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
			}
		}

		if (null != bis) {
			try {
				bis.close();
			} catch (IOException e) {
				LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
			}
		}

		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {
				LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
			}
		}

		if (null != entity) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
			}
		}
	}

	// MD5校验，未提供MD5值时不做比较
	private boolean verifyMd5(File file, String md5) {
		// An empty or null expected hash counts as a match, so only the length check guards the
		// result.
		if (TextUtils.isEmpty(md5)) {
			return true;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			byte[] hash = digest.digest();
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xf
				// drops sign extension, so byte 0xA5 (-91) gives "a5" and 0x0A gives "0a", keeping
				// the leading zero.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			// The expected value is trimmed and compared ignoring case.
			return sb.toString().equalsIgnoreCase(md5.trim());
		} catch (NoSuchAlgorithmException e) {
			LogUtil.warn("DownloadRunnable", "有异常", e);
			return false;
		} catch (IOException e) {
			LogUtil.warn("DownloadRunnable", "有异常", e);
			return false;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.warn("DownloadRunnable", "关闭资源有异常", e);
				}
			}
		}
	}

	// 断点续传：有记录的总长度且本地文件非空时，续传剩余部分；否则重新下载整个文件
	// 没有记录时，如果本地文件长度与服务器返回的长度一致且通过MD5校验，则返回1，表示无需下载
	private int resumeDownload() {
		// Uses downloadFile's codes. A resumed download that fails MD5 or length never returns 0
		// itself; it falls back to one full downloadFile and returns that code.
		int result = -1;
		// 用户偏好设置中，查看是否需要断点续传
		long prefsRecordLen = UserPrefs.getDownloadLength(service.getApplicationContext());

		File dst = new File(saveDir, fileName);
		// A stored length above 0 means an earlier download began but didn't finish.
		if (prefsRecordLen > 0) {
			if (dst.exists() && dst.length() > 0) {

				long dstFileLen = dst.length();

				HttpGet httpRequest = new HttpGet(url);
				// Asks for bytes from the current local length onward; with 400 local bytes the
				// header is "bytes=400-".
				httpRequest.addHeader("Range", "bytes=" + dstFileLen + "-");
				DefaultHttpClient httpClient = createHttpClient();
				HttpResponse response = null;
				InputStream is = null;
				BufferedInputStream bis = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				HttpEntity entity = null;
				try {
					response = httpClient.execute(httpRequest);
					if (null == response) {
						LogUtil.debug("DownloadRunnable", "response为null");
						return result;
					}

					// 获取响应码。如果请求正确，此时才能开始下载数据
					int statusCode = response.getStatusLine().getStatusCode();
					// 416 means the server can't serve from that offset, for example when the
					// local file is already as long as the remote one, so the file is downloaded
					// afresh.
					if (HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE == statusCode) {
						LogUtil.debug("DownloadRunnable", "请求文件大小超出范围，statusCode:"
								+ statusCode);
						// 走新下载流程
						result = downloadFile(dst);
						return result;
					}
					if (HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
						LogUtil.debug("DownloadRunnable", "statusCode不是预期的 :"
								+ statusCode);
						return result;
					}

					entity = response.getEntity();
					if (!entity.isStreaming()) {
						LogUtil.debug("DownloadRunnable", "服务器返回不是流形式");
						return result;
					}

					// 断点续传，需要下载的内容长度
					long contentLength = getContentLength(response);
					if (contentLength <= 0) {
						LogUtil.debug("DownloadRunnable", "从服务器获取的内容长度有误, 长度为："
								+ contentLength);
						return result;
					}

					// The remaining length plus the local bytes must equal the stored total. With
					// a stored 1000, 400 local bytes and a server reply of 600, the download
					// resumes. Any other sum forces a full download.
					if (contentLength + dstFileLen != prefsRecordLen) {
						LogUtil.debug("DownloadRunnable",
								"需要下载的长度+已经下载的长度!=记录的总长度");
						// 走新下载流程
						result = downloadFile(dst);
						return result;
					}

					is = entity.getContent();
					if (null == is) {
						LogUtil.debug("DownloadRunnable", "获取的流为null");
						return result;
					}

					this.totalLength = prefsRecordLen;
					this.downloadedLength = dstFileLen;
					// 开始下载
					bis = new BufferedInputStream(is);
					// Opened in append mode so new bytes follow the existing part.
					fos = new FileOutputStream(dst, true);
					bos = new BufferedOutputStream(fos);
					byte[] buffer = new byte[1024];
					int readLen = 0;
					while (true) {
						// 开始下载数据
						readLen = bis.read(buffer);
						if (-1 == readLen) {
							bos.flush();
							// 下载完毕，需要校验md5
							if (!verifyMd5(dst, md5)) {
								LogUtil.error("DownloadRunnable", "没有通过MD5验证");
								// 走新下载流程
								result = downloadFile(dst);
								return result;
							} else {
								// MD5验证通过，还要校验下载后文件的长度，需要与从服务器获取的长度一致
								if (dst.length() != prefsRecordLen) {
									LogUtil.error("DownloadRunnable",
											"下载完后的文件长度不等于从服务器获取的文件长度");
									// 走新下载流程
									result = downloadFile(dst);
									return result;
								} else {
									// 下载完成，删除用户偏好设置中的此次下载文件大小的记录
									UserPrefs.saveDownloadLength(service
											.getApplicationContext(), 0);
									result = 1;
									break;
								}
							}
						}

						// 用户退出了下载
						if (cancelled) {
							bos.flush();
							result = 3;
							break;
						}

						// 写入数据
						bos.write(buffer, 0, readLen);
						downloadedLength += readLen;
					}
				} catch (ClientProtocolException e) {
					LogUtil.warn("DownloadRunnable", "有异常", e);
					result = -1;
					return result;
				} catch (IOException e) {
					LogUtil.warn("DownloadRunnable", "有异常", e);
					result = 2;
					return result;
				} finally {
					closeStreams(is, bis, fos, bos, entity);
				}
			} else {
				// 走新下载流程
				result = downloadFile(dst);
			}
		} else {
			// Without a record, a missing file reports length 0 and is downloaded afresh. An
			// existing non-empty file is probed with a full GET to see whether it is already
			// complete.
			if (dst.length() > 0) {
				HttpGet httpRequest = new HttpGet(url);
				DefaultHttpClient httpClient = createHttpClient();
				HttpResponse response = null;
				try {
					response = httpClient.execute(httpRequest);
					if (null == response) {
						return result;
					}

					// 获取响应码。如果请求正确，此时才能开始下载数据
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK != statusCode) {
						return result;
					}

					// 要下载的内容长度
					long contentLength = getContentLength(response);
					// An equal, nonzero length plus a matching MD5 means the file is already
					// complete, so 1 is returned without writing anything.
					if (contentLength == dst.length() && contentLength > 0) {
						// 测试MD5，一致则返回1，表示下载已完成。不一致则直接下载整个文件
						if (verifyMd5(dst, md5)) {
							result = 1;
						} else {
							// 走新下载流程
							result = downloadFile(dst);
						}
					} else {
						// 重新下载，覆盖原文件
						result = downloadFile(dst);
					}
				} catch (ClientProtocolException e) {
					LogUtil.warn("DownloadRunnable", "有异常", e);
					result = -1;
				} catch (IOException e) {
					LogUtil.warn("DownloadRunnable", "有异常", e);
					result = 2;
				}
			} else {
				// 走新下载流程
				result = downloadFile(dst);
			}
		}

		return result;
	}

	/**
	 * Each attempt builds a new client with 30-second connect and read timeouts; a timeout
	 * surfaces as an IOException and therefore as code 2.
	 */
	private DefaultHttpClient createHttpClient() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				30000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				30000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}

	/**
	 * Sets the flag that the loops read and drops the pending handler message. The null check
	 * covers runs where start was never called.
	 */
	public void cancel() {
		this.cancelled = true;
		if (null != timeoutHandler) {
			timeoutHandler.removeMessages(0);
		}
	}

	/**
	 * Only attaches the listener and posts message 0, delayed 2000 ms, to a ProgressHandler on the
	 * main looper; the download itself happens only in run. A null listener or context returns
	 * with nothing set, so run then reports to no one.
	 */
	public void start(Context context, DownloadListener listener) {
		if (null == listener || null == context) {
			return;
		}
		this.listener = listener;
		this.timeoutHandler = new ProgressHandler(
				context.getMainLooper(), DownloadTask.this);
		this.timeoutHandler.sendEmptyMessageDelayed(0, 2000L);
	}

	// 每次下载不成功，需要考虑网络超时和服务器返回的失败
	@Override
	public void run() {
		// Both counters last for the whole run and never reset after other results.
		int timeoutCount = 0;
		int serverFail = 0;
		// 循环下载，直到下载完成或者超过下载失败的限额
		while (true) {
			int result = resumeDownload();
			// -1 is final, with no retry.
			if (-1 == result) {
				LogUtil.warn("DownloadRunnable", "下载失败。");
				cancel();
				if (null != listener) {
					listener.onCancelled();
				}
				break;
			}
			if (0 == result) {
				serverFail++;
				// The fourth mismatch ends the task, because serverFail then reaches 4, which is
				// greater than 3.
				if (serverFail > 3) {
					LogUtil.warn("DownloadRunnable", "重复下载的次数过多，停止重试，下载失败。");
					cancel();
					if (null != listener) {
						listener.onCancelled();
					}
					break;
				}
				continue;
			}
			if (1 == result) {
				LogUtil.warn("DownloadRunnable", "下载成功。");
				cancel();
				if (null != listener) {
					listener.onComplete(saveDir + File.separator + fileName);
				}
				break;
			}
			if (2 == result) {
				timeoutCount++;
				// The 16th I/O failure ends the task, so up to 15 attempts in a row can fail on
				// I/O before the task gives up.
				if (timeoutCount > 15) {
					LogUtil.warn("DownloadRunnable", "超时次数过多，停止重试，下载失败。");
					cancel();
					if (null != listener) {
						listener.onCancelled();
					}
					break;
				}
				continue;
			}
			// A user cancel reports through onCancelled, the same callback that failures use.
			if (3 == result) {
				LogUtil.warn("DownloadRunnable", "用户停止了下载，下载失败。");
				cancel();
				if (null != listener) {
					listener.onCancelled();
				}
				break;
			}
		}
	}

}
