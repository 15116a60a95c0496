/*
 * Loops while IMService reports running, reading one packet at a time from the socket stream and
 * passing the header fields and UTF-8 body to IMService for dispatch. When the network is down it
 * sleeps a second. When there is no stream, or the service says input is not ready, it asks
 * IMService for a new one. Read failures close the socket, drop the stream and back off by the
 * retry count. A fully read packet resets that count to zero.
 */
package com.galvalio.android.service;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.ProtocolUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * IM 接收线程：按包头（包长度2字节、命令号2字节、版本2字节、序列号2字节、返回码4字节，均为大端）
 * 读出每个包，包体是 UTF-8 的 json，交给 IMService 分发。
 */
public class ReceiveTask implements Runnable {

	private static final String TAG = "ReceiveTask";

	final IMService service;

	public ReceiveTask(IMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		InputStream is = null;
		byte[] head = new byte[BaseCmdPackage.PACKAGE_HEAD_LENGTH];
		while (IMService.isServiceRunning(service)) {
			if (!IMService.isNetworkAvailable(service)) {
				sleep(1000L);
				continue;
			}
			if (is == null || !IMService.isInputReady(service)) {
				is = IMService.callOpenInputStream(service);
				if (is == null) {
					continue;
				}
			}
			try {
				// The first byte is read alone so an idle timeout reaches the outer handler and is
				// ignored, while readFully keeps waiting once a packet has begun.
				int first = is.read();
				if (first == -1) {
					throw new EOFException("socket closed by server");
				}
				head[0] = (byte) first;
				readFully(is, head, 1, head.length - 1);
				int pkgLength = ProtocolUtil.byteArrayToUShort(head, 0);
				int cmd = ProtocolUtil.byteArrayToUShort(head, 2);
				int seqId = ProtocolUtil.byteArrayToUShort(head, 6);
				long result = ProtocolUtil.byteArrayToUInt(head, 8);
				// pkgLength includes the header, so the body is pkgLength minus head.length; a
				// smaller value would make a negative array size.
				if (pkgLength < head.length) {
					throw new IOException("bad package length " + pkgLength);
				}
				byte[] body = new byte[pkgLength - head.length];
				readFully(is, body, 0, body.length);
				String json = new String(body, "UTF-8");
				LogUtil.v(TAG, "收到 cmd: " + cmd + " seqId: " + seqId + " result: " + result);
				IMService.setRetryCount(service, 0);
				IMService.callDispatchResponse(service, cmd, seqId, json, result);
			} catch (SocketTimeoutException e) {
				// 一个包也没有等到，继续等
			} catch (IOException e) {
				LogUtil.w(TAG, "读socket失败", e);
				// 发送线程已经关掉并重连时不再关闭
				if (IMService.isInputReady(service)) {
					IMService.callCloseSocket(service);
				}
				is = null;
				// 连续失败时逐渐拉长等待
				int retry = IMService.setRetryCount(service,
						IMService.getRetryCount(service) + 1);
				// A retry count of 3 sleeps 3 s; from the tenth failure on, every sleep lasts 10
				// s.
				sleep(Math.min(retry, 10) * 1000L);
			} catch (Exception e) {
				// Failures that are not IOExceptions keep the current stream and retry count.
				LogUtil.e(TAG, "处理返回包异常", e);
			}
		}
	}

	/**
	 * Fills buf until len bytes have arrived from off, waiting through timeouts; end of stream
	 * partway through throws EOFException.
	 */
	private static void readFully(InputStream is, byte[] buf, int off, int len)
			throws IOException {
		while (len > 0) {
			int n;
			try {
				n = is.read(buf, off, len);
			} catch (SocketTimeoutException e) {
				// 包已读到一半，继续等剩下的字节
				continue;
			}
			if (n == -1) {
				throw new EOFException("socket closed by server");
			}
			off += n;
			len -= n;
		}
	}

	/**
	 * An interrupt only ends the sleep early; the caller's loop condition decides whether to stop.
	 */
	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
