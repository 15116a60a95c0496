/*
 * Runs on the send thread of an IMService. It repeatedly snapshots the service's pending-request
 * map and writes every package that may go now to the socket's output stream. Until the service
 * reports a pending heartbeat, only login and setup-connection packages are sent. Packages that
 * time out or cannot be built are removed through fail(). A package that has been written stays in
 * the map, and isCanSend decides when it goes again. A write error or a DZQException closes the
 * socket and drops the stream, so the next pass reopens it, using the same retry flow as
 * ReceiveTask.
 */
package com.galvalio.android.service;

import android.content.Context;

import com.galvalio.android.DZQException;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.SocketLoginCmd;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 发送线程：轮询发送队列，把可以发送的 socket 包写到 socket 上。
 * 登录或建立连接成功之前只发送登录和建立连接包。
 */
public class SendTask implements Runnable {

	private static final String TAG = "SendTask";

	final IMService service;

	public SendTask(IMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Context context = service.getApplicationContext();
		OutputStream os = null;
		while (IMService.isServiceRunning(service)) {
			if (!IMService.isNetworkAvailable(service)) {
				sleep(1000L);
				continue;
			}
			ConcurrentHashMap<Integer, BaseCmdPackage> pending = IMService
					.getPendingRequests(service);
			// With nothing queued, no stream is opened; the queue is checked again every 100 ms.
			if (pending.isEmpty()) {
				sleep(100L);
				continue;
			}
			if (os == null || !IMService.isOutputReady(service)) {
				os = IMService.callOpenOutputStream(service);
				if (os == null) {
					continue;
				}
			}
			// Read once per pass, so a connection set up halfway through the pass only takes
			// effect on the next pass.
			boolean connected = IMService.isHeartbeatPending(service);
			// Iterating a copy lets fail() remove entries from the map during the loop. Packages
			// added meanwhile wait for the next pass.
			for (BaseCmdPackage cmd : new ArrayList<BaseCmdPackage>(pending.values())) {
				// 连接建立前只能发登录和重连包
				if (!connected && cmd.cmd != SocketLoginCmd.CMD_LOGIN
						&& cmd.cmd != SocketSetupConn.CMD) {
					continue;
				}
				// Packages held back before the connection is set up never reach this timeout
				// check, so they cannot be dropped for timing out until they are allowed to go.
				if (cmd.isNeedRemove()) {
					// 多次发送都没有回应
					LogUtil.w(TAG, "发送超时 cmd: " + cmd.cmd + " seqId: " + cmd.seqId);
					fail(pending, cmd, context);
					continue;
				}
				if (!cmd.isCanSend()) {
					continue;
				}
				try {
					byte[] data = cmd.getFinalSendData(context);
					if (data == null) {
						LogUtil.e(TAG, "组包失败 cmd: " + cmd.cmd);
						fail(pending, cmd, context);
						continue;
					}
					// Writing does not remove the package from the map. Only fail() removes
					// packages here.
					os.write(data);
					os.flush();
				} catch (DZQException e) {
					// 心跳没有回应或登录多次没有回应：重新连接
					LogUtil.w(TAG, "没有回应，重新连接 cmd: " + cmd.cmd);
					// The socket is closed only if the receive thread has not already closed and
					// reopened it. The break leaves the rest of this pass for the next one, after
					// the stream is reopened.
					if (IMService.isOutputReady(service)) {
						IMService.callCloseSocket(service);
					}
					os = null;
					break;
				} catch (RuntimeException e) {
					// 组包出错的包丢掉，不影响其他包
					LogUtil.e(TAG, "组包异常 cmd: " + cmd.cmd, e);
					// Only the faulty package is dropped. The loop goes on with the next one on
					// the same stream.
					fail(pending, cmd, context);
				} catch (IOException e) {
					LogUtil.w(TAG, "写socket失败", e);
					// 接收线程已经关掉并重连时不再关闭
					if (IMService.isOutputReady(service)) {
						IMService.callCloseSocket(service);
					}
					os = null;
					break;
				}
			}
			// Without this pause the loop would spin on packages that are queued but not yet
			// allowed to be sent.
			sleep(100L);
		}
	}

	/**
	 * 发送失败：移出队列，交给包自己处理，再回给发送的界面
	 */
	private void fail(ConcurrentHashMap<Integer, BaseCmdPackage> pending,
			BaseCmdPackage cmd, Context context) {
		// The package leaves the map first, so it cannot be picked up again while its failure is
		// being handled. A screen is notified with a null reply and 0 only when the package
		// carries a screen tag.
		pending.remove(cmd.seqId);
		cmd.onSendFail(context);
		if (!CommonUtil.isEmpty(cmd.uniqueActivityTag)) {
			service.sendForActivity(cmd, null, 0);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
