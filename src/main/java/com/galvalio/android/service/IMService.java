/*
 * Runs a long-lived instant-messaging service that keeps one TCP socket to the IM server and also
 * sends HTTP requests for activities. Requests arrive in onReceiveMessageFromActivity. Socket
 * commands go into pendingRequests, keyed by sequence id, for the send and receive threads; other
 * commands are posted at once by sendRequest. Volatile flags track the socket's state, and
 * socketLock guards opening and closing it: connectSocket connects, the open*Stream methods retry,
 * and closeSocket tears down and re-queues the heartbeat plus a login or reconnect command.
 * Replies pass through parseResponse and dispatchResponse, which finish entries and notify
 * activities.
 */
package com.galvalio.android.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.SeqBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpUploadFileCMD;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.procotol.SocketGetOfflineMsg;
import com.galvalio.android.procotol.SocketHeartBeatCmd;
import com.galvalio.android.procotol.SocketLoginCmd;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.HttpUtil;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即时通信
 */
public class IMService extends BaseService {
	/**
	 * Registered in onStartService and unregistered in onStopService; the null check there covers
	 * a stop that comes before any start.
	 */
	private BroadcastReceiver receiver = null;
	private Socket socket;

	public static volatile int connectState = 0;

	public static volatile int lastErrorCode = -1;
	public static volatile int lastResultCode = -1;

	// 正在查看的内容，分享成功后上报转发数（action_forward）
	public static int fforwardTo = -1;
	public static int fqid = 0;
	public static int fctype = -1;

	/**
	 * Set to true only by connectSocket after a successful connect and cleared by closeSocket;
	 * while it is true, connectSocket does not reconnect.
	 */
	private volatile boolean socketConnected = false;
	/**
	 * outputReady and inputReady become true once the matching stream is obtained, and closeSocket
	 * resets both together.
	 */
	private volatile boolean outputReady = false;
	private volatile boolean inputReady = false;
	/**
	 * Starts true and is seeded from real connectivity in onStartService; after that it changes
	 * only through setNetworkAvailable.
	 */
	private volatile boolean networkAvailable = true;
	private volatile boolean serviceRunning = false;
	// 锁住关闭&初始化socket的部分
	private Object socketLock = new Object();

	// 线程安全的集合
	private ConcurrentHashMap<Integer, BaseCmdPackage> pendingRequests;
	/**
	 * Cached pool handed to every HttpUtil call, so HTTP requests and uploads run on pooled
	 * threads rather than the caller's.
	 */
	private ExecutorService executor;
	/**
	 * Both threads are created once in onStartService, and startThreads starts each at most once.
	 */
	private Thread sendThread;
	private Thread receiveThread;
	private String deviceId;
	/**
	 * Read and written only through getRetryCount and setRetryCount.
	 */
	private int retryCount = 0;
	/**
	 * Set to true only after a login or reconnect reply with result 0. It is cleared on every new
	 * connect and on close, so it marks an authenticated connection.
	 */
	private boolean heartbeatPending = false;

	// 生成随机数
	private Random random = null;

	@Override
	public void onStartService() {
		LogUtil.v("IMService", "启动IM服务");

		// Appended to GET URLs and added as __devid to POST parameters in sendRequest.
		deviceId = DZQPrefrence.getAppDeviceId(this);
		serviceRunning = true;
		networkAvailable = AndroidUtil
				.isNetworkConnected(getApplicationContext());

		// The executor and map are created before the threads and the receiver, so any queued work
		// or callback finds them ready.
		executor = Executors.newCachedThreadPool();
		pendingRequests = new ConcurrentHashMap<Integer, BaseCmdPackage>();

		// 创建任务线程
		sendThread = new Thread(new SendTask(this));
		receiveThread = new Thread(new ReceiveTask(this));
		sendThread.setPriority(Thread.MIN_PRIORITY);
		receiveThread.setPriority(Thread.MIN_PRIORITY);

		// 监听网络状态和屏幕打开关闭
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("action_forward");
		filter.addAction("action_dzq_clock");
		receiver = new ImBroadcastReceiver(this);
		registerReceiver(receiver, filter);
		// 是否登陆
		if (DZQPrefrence.getMyUid(getApplicationContext()) > 0) {
			if (DZQPrefrence.isRealLogined(getApplicationContext())) {
				startThreads();
				sendHandshake();
			}
		}
	}

	/**
	 * Keyed by seqId, so a package whose id is already queued replaces the earlier entry.
	 */
	public void putSendQueue(BaseCmdPackage cmdPackage) {
		pendingRequests.put(cmdPackage.seqId, cmdPackage);
	}

	@Override
	public void onReceiveMessageFromActivity(Message msg) {
		LogUtil.v("IMService", "收到activity过来的消息 ");
		// msg.obj must be a BaseCmdPackage or null; any other type fails the cast.
		BaseCmdPackage cmd = (BaseCmdPackage) msg.obj;
		if (cmd != null) {
			// A package already carrying an error is returned to the activity unchanged instead of
			// being sent.
			if (cmd.errorCode != 0) {
				LogUtil.e("IMService", "activity传过来的包不正常");
				sendForActivity(cmd, null, 0);
			} else if (cmd.isSocket == true) {
				// A positive seqId is treated as a resend and replaces the queued entry under the
				// same key. Zero or negative gets a fresh id from getUniqueSequenceId.
				if (cmd.seqId > 0) {
					pendingRequests.remove(cmd.seqId);
					pendingRequests.put(cmd.seqId, cmd);
				} else {
					cmd.seqId = getUniqueSequenceId();
					pendingRequests.put(cmd.seqId, cmd);
				}
				// Repeated calls are harmless because startThreads only starts threads still in
				// the NEW state.
				startThreads();
			} else {
				sendRequest(cmd);
			}
		} else {
			LogUtil.e("IMService", "activity传过来的包为null");
		}

	}

	/**
	 * Calls from HTTP callbacks and from dispatchResponse take this object's monitor one at a
	 * time; arg1 and msgStr are passed through to BaseService.
	 */
	public synchronized void sendForActivity(Object object, String msgStr, int arg1) {
		Message msg = new Message();
		msg.obj = object;
		msg.arg1 = arg1;
		super.sendMsgToClient(msg, msgStr);
	}

	@Override
	public void onStopService() {
		LogUtil.v("IMService", "结束IM服务");
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Only clears the flag: the socket is not closed and the threads are not stopped here.
		serviceRunning = false;
	}

	private synchronized void sendRequest(BaseCmdPackage cmd) {
		// Upload commands are cast to HttpUploadFileCMD without a check, and a canceled upload is
		// dropped without any reply to the activity.
		if (cmd.cmd == 100120) {
			// 上传图片
			HttpUploadFileCMD uploadCmd = (HttpUploadFileCMD) cmd;
			if (!uploadCmd.isRequestCanceled()) {
				HttpUtil.postFileForString3(this, cmd.getPostUrl(),
						new File(uploadCmd.filePath), 2,
						1000, new DealJsonCallback(this,
								uploadCmd), executor);
			}
		} else {
			// A null parameter list from getParams selects GET; a non-null list is POSTed with the
			// common fields appended below.
			ArrayList<BasicNameValuePair> nameValPairList = cmd
					.getParams(getApplicationContext());
			if (nameValPairList != null) {
				// 通用字段
				nameValPairList.add(new BasicNameValuePair("source", "android"));
				nameValPairList.add(new BasicNameValuePair("version",
						String.valueOf(2.2F)));
				nameValPairList.add(new BasicNameValuePair("__dm",
						DZQConstant.DEV_MODEL));
				nameValPairList.add(new BasicNameValuePair("__devid", deviceId));
				nameValPairList.add(new BasicNameValuePair("custom_key",
						DZQPrefrence.getCustomKey(getApplicationContext())));
				HttpUtil.postForString(getApplicationContext(), executor,
						cmd.getPostUrl(), nameValPairList,
						1, 1000,
						new ImSendCallback(this, cmd));
			} else {
				String getUrl = cmd.getGetUrl(getApplicationContext());
				// When the URL already ends with '?', the first character of the getUidLidForUrl
				// string is dropped before device id and custom key are appended.
				if (getUrl.endsWith("?")) {
					getUrl += cmd.getUidLidForUrl().substring(1) + deviceId
							+ "&custom_key="
							+ DZQPrefrence.getCustomKey(getApplicationContext());
				} else {
					// https URLs that do not end with '?' are sent as given, without uid, device
					// id or custom key.
					if (!getUrl.startsWith("https")) {
						getUrl += cmd.getUidLidForUrl() + deviceId
								+ "&custom_key="
								+ DZQPrefrence.getCustomKey(getApplicationContext());
					}
				}
				// Strips spaces from the whole URL, including any inside the appended values.
				getUrl = getUrl.replace(" ", "");
				HttpUtil.getForString(getApplicationContext(), executor, getUrl,
						1, 1000,
						new ImSendAltCallback(this, cmd));
			}
		}
	}

	private void startThreads() {
		LogUtil.v("IMService", "threads start.");
		// Thread.start throws if called twice, so each thread is started only while NEW; a thread
		// that has ended is never started again.
		if (sendThread.getState() == Thread.State.NEW) {
			sendThread.start();
		}
		if (receiveThread.getState() == Thread.State.NEW) {
			receiveThread.start();
		}
	}

	private void closeSocket() {
		LogUtil.d("IMService", "关闭socket");
		// The flags are cleared before the lock is taken, so the socketConnected test inside the
		// lock always passes and only socket != null decides whether to close.
		inputReady = false;
		outputReady = false;
		socketConnected = false;
		heartbeatPending = false;

		synchronized (socketLock) {
			if (socketConnected == false && (socket != null)) {
				// 分别关掉输入输出流
				try {
					socket.shutdownOutput();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					socket.shutdownInput();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					socket.close();
					// socket is set to null only when close succeeds.
					socket = null;
					LogUtil.d("IMService", "真正关闭了socket");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// Runs on every close, still holding socketLock, so the next connection sends a fresh
			// heartbeat and login or reconnect.
			sendHandshake();
		}
	}

	/**
	 * Tries up to 60 times with a 3 s sleep between failures, which is about 180 s plus up to 100
	 * s per connect attempt. It returns null only if every attempt fails.
	 */
	private InputStream openInputStream() {
		InputStream is = null;

		for (int n = 0; n < 60; n++) {
			if (connectSocket()) {
				try {
					synchronized (socketLock) {
						if (socket != null) {
							is = socket.getInputStream();
							if (is != null) {
								// 设置状态值
								inputReady = true;
								break;
							}
						}
					}
				} catch (IOException e) {
					LogUtil.e("IMService", "socket初始化成功，但获取socket输入流失败");
					// closeSocket also re-queues the handshake before the next attempt reconnects.
					closeSocket();
				}
			} else {
				LogUtil.d("IMService", "socket初始化失败");
			}
			// 睡眠3s
			try {
				// An interrupt only cuts this wait short; the loop keeps retrying until the
				// attempt limit.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {

			}
		}
		return is;
	}

	/**
	 * Same retry scheme as openInputStream, for the output side, setting outputReady instead.
	 */
	private OutputStream openOutputStream() {
		OutputStream os = null;

		for (int n = 0; n < 60; n++) {
			if (connectSocket()) {
				try {
					synchronized (socketLock) {
						if (socket != null) {
							os = socket.getOutputStream();
							if (os != null) {
								// 设置状态值
								outputReady = true;
								break;
							}
						}
					}
				} catch (IOException e) {
					LogUtil.e("IMService", "socket初始化成功，但获取socket输出流失败");
					closeSocket();
				}
			} else {
				LogUtil.d("IMService", "socket初始化失败");
			}
			// 睡眠3s
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {

			}
		}
		return os;
	}

	/**
	 * Returns true without connecting when socketConnected is set or an open, connected socket
	 * already exists. It returns false only when a new connect attempt fails or throws.
	 */
	private boolean connectSocket() {
		boolean success = true;
		synchronized (socketLock) {
			if (socketConnected == false) {
				if (socket == null || socket.isClosed()
						|| socket.isConnected() == false) {
					try {
						LogUtil.w("IMService", "开始连接IM服务器");
						MobclickAgent.onEventBegin(this, "socket_conn_im");
						// A brand-new connection is not authenticated until a login or reconnect
						// reply succeeds.
						heartbeatPending = false;
						socket = new Socket();
						socket.setKeepAlive(true);
						// Reads block at most 100 s before timing out, and connect below uses the
						// same 100 s limit.
						socket.setSoTimeout(100000);
						socket.setTcpNoDelay(true);
						InetAddress address = InetAddress
								.getByName(ProtocolConstants.SOCKET_HOST_NAME);
						InetSocketAddress socketAddress = new InetSocketAddress(
								address, 8898);
						// 同步连接socket
						socket.connect(socketAddress,
								100000);
						if (socket.isConnected()) {
							// This is the only place socketConnected becomes true, and it does so
							// only after connect returns with the socket connected.
							socketConnected = true;
							LogUtil.w("IMService", "socket 连接成功");
							MobclickAgent.onEventEnd(this, "socket_conn_im");
						} else {
							// 连接失败
							success = false;
						}
					} catch (SocketException e) {
						e.printStackTrace();
						success = false;
					} catch (UnknownHostException e) {
						e.printStackTrace();
						success = false;
					} catch (IOException e) {
						e.printStackTrace();
						success = false;
					}
				}
			}
		}
		return success;
	}

	private synchronized void pullOfflineMessages() {
		// Nothing is queued when SeqBean has no stored range; otherwise the fetch covers begin to
		// end.
		SeqBean seqBean = SeqBean.getSeq(getApplicationContext());
		if (seqBean != null) {
			LogUtil.w("IMService", "拉取离线消息");
			SocketGetOfflineMsg cmd = new SocketGetOfflineMsg(getApplicationContext(),
					seqBean.begin, seqBean.end);
			pendingRequests.put(cmd.seqId, cmd);
		}
	}

	private synchronized void sendHandshake() {
		// 注册心跳
		pendingRequests.remove(SocketHeartBeatCmd.SEQ_ID);

		SocketHeartBeatCmd heartbeat = new SocketHeartBeatCmd(getApplicationContext());
		pendingRequests.put(heartbeat.seqId, heartbeat);

		// 判断是登录还是重连
		if (CommonUtil.isEmpty(DZQPrefrence.getMyLid(getApplicationContext())) == false) {
			// 重连
			if (pendingRequests.containsKey(SocketSetupConn.SEQ_ID)) {
				pendingRequests.get(SocketSetupConn.SEQ_ID)
						.resetSendState();
			} else {
				SocketSetupConn setupCmd = new SocketSetupConn(
						getApplicationContext());
				pendingRequests.put(setupCmd.seqId, setupCmd);
			}
		} else {
			if (CommonUtil.isEmpty(DZQPrefrence
					.getMyDZQAccount(getApplicationContext())) == false
					&& CommonUtil.isEmpty(DZQPrefrence
							.getMyDZQ_MD5Pwd(getApplicationContext())) == false) {
				// 登录
				SocketLoginCmd loginCmd = new SocketLoginCmd(getApplicationContext());
				pendingRequests.put(loginCmd.seqId, loginCmd);
			} else {
				LogUtil.e("IMService", "可能有逻辑错误=====================");
				LogUtil.e("IMService", "可能有逻辑错误=====================");
				LogUtil.e("IMService", "可能有逻辑错误=====================");
				LogUtil.e("IMService", "可能有逻辑错误=====================");
				LogUtil.e("IMService", "可能有逻辑错误=====================");
				LogUtil.e("IMService", "可能有逻辑错误=====================");
			}
		}
	}

	private void dispatchResponse(int cmd, Integer seqId, String contentJSON,
			long result) {
		// Server pushes (3072, 3075, 3077) go straight to PushHandle without any queue lookup.
		// Every other cmd is a reply matched to its request by seqId.
		if (cmd == 3072) {
			// 单聊信息
			PushHandle.chatPushHandle(getApplicationContext(),
					contentJSON, this, null, true);
		} else if (cmd == 3075) {
			// 群组消息
			PushHandle.groupChatPushHandle(getApplicationContext(),
					contentJSON, this);
		} else if (cmd == 3077) {
			// 服务器通知
			PushHandle.notifyPushHandle(getApplicationContext(),
					contentJSON, this, null, true);
		} else {
			BaseCmdPackage cmdPak = pendingRequests.get(seqId);
			if (cmdPak != null) {
				// 各个子类的回调解析
				cmdPak.dealReturnJson(getApplicationContext(), contentJSON,
						result);
				// Login and reconnect replies: result 0 marks the connection authenticated and
				// swaps in a fresh heartbeat. The request then leaves the queue, and offline
				// messages are pulled unless a pull is already queued.
				if (cmd == 256 || cmd == 1) {
					if (result == 0) {
						// 重新注册心跳
						heartbeatPending = true;
						pendingRequests
								.remove(SocketHeartBeatCmd.SEQ_ID);

						SocketHeartBeatCmd heartbeat = new SocketHeartBeatCmd(getApplicationContext());
						pendingRequests.put(heartbeat.seqId, heartbeat);
					} else {
						heartbeatPending = false;
					}
					if (CommonUtil.isEmpty(cmdPak.uniqueActivityTag) == false) {
						sendForActivity(cmdPak, null, 0);
					}
					pendingRequests.remove(seqId);
					// 判断是否需要去拉取离线消息
					if (!pendingRequests
							.containsKey(SocketGetOfflineMsg.SEQ_ID)) {
						// 拉取离线消息
						pullOfflineMessages();
					} else {
						LogUtil.w("IMService", "发送队列有拉取离线消息包");
					}
				} else if (cmd == 514) {
					// Offline-message replies are handed to PushHandle together with their
					// request, then removed from the queue.
					PushHandle.pullOffLineHandle(
							getApplicationContext(), contentJSON, this,
							result, (SocketGetOfflineMsg) cmdPak);
					pendingRequests.remove(seqId);
				} else if (cmd == 7) {
					// A cmd 7 reply triggers an offline pull but stays in pendingRequests after
					// dealReturnJson.
					if (!pendingRequests
							.containsKey(SocketGetOfflineMsg.SEQ_ID)) {
						// 拉取离线消息
						pullOfflineMessages();
					} else {
						LogUtil.w("IMService", "发送队列有拉取离线消息包");
					}
				} else {
					// 回复信息
					sendForActivity(cmdPak, null, 0);
					pendingRequests.remove(seqId);
				}
			} else {
				// No queued request matches this seqId, so the reply is only logged.
				LogUtil.d("IMService", "该请求已超时被丢弃 cmd: " + cmd
						+ " seqId: " + seqId);
			}
		}
	}

	/**
	 * Returns the server's code, or -1 when code is missing or the text is not valid JSON. Any
	 * non-zero result also sets cmd.errorCode to 1.
	 */
	private int parseResponse(String res, BaseCmdPackage cmd) {
		int errorCode = -1;
		try {
			JSONObject jB = new JSONObject(res);
			// 解析错误代码
			errorCode = jB.optInt("code", -1);
			// 去查服务端错误信息
			if (errorCode != 0) {
				JSONObject fieldErrors = jB.optJSONObject("fieldErrors");
				JSONArray actionMessagesArray = jB
						.optJSONArray("actionMessages");
				String errMsg = jB.optString("msg");
				// Message priority: first entry under the first fieldErrors key, then the first
				// actionMessages entry, then msg. For example,
				// {"code":3,"fieldErrors":{"name":["bad"]},"msg":"x"} sets "bad".
				if (fieldErrors != null && fieldErrors.length() > 0) {
					@SuppressWarnings("unchecked")
					Iterator<String> keys = fieldErrors.keys();
					if (keys != null) {
						// 只取第一个
						String key = keys.next();
						if (CommonUtil.isEmpty(key) == false) {
							JSONArray array = fieldErrors.getJSONArray(key);
							if (array != null && array.length() > 0) {
								cmd.setServerMsg(array.getString(0));
							}
						}
					}
				}
				// Fills the message only while it is still empty, so an earlier source always
				// wins.
				if (CommonUtil.isEmpty(cmd.getServerMsg())) {
					// 再次检查
					if (actionMessagesArray != null
							&& actionMessagesArray.length() > 0) {
						cmd.setServerMsg(actionMessagesArray.getString(0));
					}
				}
				if (CommonUtil.isEmpty(cmd.getServerMsg())) {
					if (CommonUtil.isEmpty(errMsg) == false) {
						cmd.setServerMsg(errMsg);
					} else {
						LogUtil.e("IMService", "code != 0, 但是却没有收到服务端的错误信息");
					}
				}

				cmd.errorCode = 1;

				LogUtil.e("IMService", "code : " + errorCode);
			}
		} catch (Exception e) {
			LogUtil.w("IMService", "parse json error", e);
			cmd.errorCode = 1;
			errorCode = -1;
		}
		return errorCode;
	}

	/**
	 * Draws from 0 to 9999 and draws again while that number is already a key; random is created
	 * on the first call.
	 */
	public Integer getUniqueSequenceId() {
		if (random == null) {
			random = new Random();
		}
		Integer seqId = random.nextInt(10000);
		if (pendingRequests.containsKey(seqId)) {
			// 重新生成
			return getUniqueSequenceId();
		}
		return seqId;
	}

	// 供任务线程和回调类访问的入口
	public static int setRetryCount(IMService service, int count) {
		// Returns the stored value, so a caller can assign it and use it in one expression.
		service.retryCount = count;
		return count;
	}

	public static int callParseResponse(IMService service, String res,
			BaseCmdPackage cmd) {
		return service.parseResponse(res, cmd);
	}

	public static void callDispatchResponse(IMService service, int cmd,
			Integer seqId, String contentJSON, long result) {
		service.dispatchResponse(cmd, seqId, contentJSON, result);
	}

	public static void callSendRequest(IMService service, BaseCmdPackage cmd) {
		service.sendRequest(cmd);
	}

	public static boolean isServiceRunning(IMService service) {
		return service.serviceRunning;
	}

	public static boolean setNetworkAvailable(IMService service,
			boolean available) {
		service.networkAvailable = available;
		return available;
	}

	public static boolean isNetworkAvailable(IMService service) {
		return service.networkAvailable;
	}

	public static void callCloseSocket(IMService service) {
		service.closeSocket();
	}

	public static boolean isOutputReady(IMService service) {
		return service.outputReady;
	}

	public static OutputStream callOpenOutputStream(IMService service) {
		return service.openOutputStream();
	}

	/**
	 * Returns the live map rather than a copy, so entries the threads add or remove are the ones
	 * dispatchResponse looks up.
	 */
	public static ConcurrentHashMap<Integer, BaseCmdPackage> getPendingRequests(
			IMService service) {
		return service.pendingRequests;
	}

	public static boolean isHeartbeatPending(IMService service) {
		return service.heartbeatPending;
	}

	public static int getRetryCount(IMService service) {
		return service.retryCount;
	}

	public static boolean isInputReady(IMService service) {
		return service.inputReady;
	}

	public static InputStream callOpenInputStream(IMService service) {
		return service.openInputStream();
	}

	/**
	 * Together with getReceiveThread, hands out the single thread instances created in
	 * onStartService.
	 */
	public static Thread getSendThread(IMService service) {
		return service.sendThread;
	}

	public static Thread getReceiveThread(IMService service) {
		return service.receiveThread;
	}

	public static void callPullOfflineMessages(IMService service) {
		service.pullOfflineMessages();
	}
}
