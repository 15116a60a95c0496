/*
 * Handles the broadcasts for one IMService. A connectivity change stores the new network state in
 * the service. If the network has just come back and the user is logged in, it resets the retry
 * count and closes the socket. Screen on and off are written to preferences. action_forward sends
 * a forward-count request built from IMService's static fields. action_dzq_clock starts the send
 * and receive threads the first time it arrives, and closes the socket when neither a heartbeat is
 * pending nor the output is ready.
 */
package com.galvalio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.procotol.HttpForwardCount;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * IMService 监听的广播：网络变化、屏幕开关、分享成功（上报转发数）、主界面启动（action_dzq_clock）
 */
public class ImBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "ImBroadcastReceiver";

	/**
	 * The service whose state is read and changed through IMService's static accessors.
	 */
	final IMService service;

	public ImBroadcastReceiver(IMService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean available = AndroidUtil.isNetworkConnected(context);
			// The old state is read before the new one is stored. This way only a change from
			// unavailable to available triggers the reconnect below, and repeated "available"
			// broadcasts do nothing.
			boolean before = IMService.isNetworkAvailable(service);
			IMService.setNetworkAvailable(service, available);
			LogUtil.i(TAG, "网络变化 available: " + available);
			if (available && !before && isLogined(context)) {
				// 网络恢复，马上重连
				IMService.setRetryCount(service, 0);
				IMService.callCloseSocket(service);
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			DZQPrefrence.setIsScreenOn(context, true);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			DZQPrefrence.setIsScreenOn(context, false);
		} else if ("action_forward".equals(action)) {
			// 分享成功，上报正在查看的内容的转发数
			if (IMService.fqid > 0 && IMService.fforwardTo >= 0) {
				// The request is sent only when a positive qid and a non-negative forward target
				// are set. It copies their values as they stand when the broadcast arrives.
				HttpForwardCount cmd = new HttpForwardCount(context);
				cmd.qid = IMService.fqid;
				cmd.ctype = IMService.fctype;
				cmd.forwardTo = IMService.fforwardTo;
				IMService.callSendRequest(service, cmd);
			}
		} else if ("action_dzq_clock".equals(action)) {
			// 主界面启动：已登录时启动收发线程，连接还没建立就发登录或重连包
			if (isLogined(context)) {
				Thread send = IMService.getSendThread(service);
				Thread receive = IMService.getReceiveThread(service);
				// A Thread can be started only once, so checking for NEW keeps a repeated clock
				// broadcast from throwing IllegalThreadStateException.
				if (send.getState() == Thread.State.NEW) {
					send.start();
				}
				if (receive.getState() == Thread.State.NEW) {
					receive.start();
				}
				// The socket is closed only when neither a heartbeat is pending nor the output
				// stream is ready.
				if (!IMService.isHeartbeatPending(service)
						&& !IMService.isOutputReady(service)) {
					IMService.callCloseSocket(service);
				}
			}
		}
	}

	/**
	 * Both must hold: a positive stored uid and the real-login flag.
	 */
	private static boolean isLogined(Context context) {
		return DZQPrefrence.getMyUid(context) > 0
				&& DZQPrefrence.isRealLogined(context);
	}
}
