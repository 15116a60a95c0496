package com.galvalio.android.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;

import com.galvalio.android.utils.AndroidUtil;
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

import unnamed.SeqBean;
import unnamed.BaseCmdPackage;
import unnamed.FileUpload;
import unnamed.ServerConfig;
import unnamed.OfflineMsgCmd;
import unnamed.HeartBeatCmd;
import unnamed.LoginCmd;
import unnamed.SetupConnCmd;
import unnamed.DealJsonCallback;
import unnamed.ImSendCallback;
import unnamed.ImSendAltCallback;
import unnamed.ImBroadcastReceiver;
import unnamed.ReceiveTask;
import unnamed.SendTask;
import unnamed.PushMessageHandler;
import unnamed.StringUtil;
import unnamed.HttpUtil;
import unnamed.LogUtil;
import unnamed.ImageDefaults;
import unnamed.UserPrefs;

/**
 * 即时通信
 */
public class IMService extends BaseService {
	private BroadcastReceiver receiver = null;
	private Socket socket;

	public static volatile int connectState = 0;

	public static volatile int lastErrorCode = -1;
	public static volatile int lastResultCode = -1;

	private volatile boolean socketConnected = false;
	private volatile boolean outputReady = false;
	private volatile boolean inputReady = false;
	private volatile boolean networkAvailable = true;
	private volatile boolean serviceRunning = false;
	// 锁住关闭&初始化socket的部分
	private Object socketLock = new Object();

	// 线程安全的集合
	private ConcurrentHashMap<Integer, BaseCmdPackage> pendingRequests;
	private ExecutorService executor;
	private Thread sendThread;
	private Thread receiveThread;
	private String deviceId;
	private int retryCount = 0;
	private boolean heartbeatPending = false;

	// 生成随机数
	private Random random = null;

	@Override
	public void init() {
		LogUtil.verbose("IMService", "启动IM服务");

		deviceId = UserPrefs.getDeviceId(this);
		serviceRunning = true;
		networkAvailable = AndroidUtil
				.isNetworkAvailable(getApplicationContext());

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
		if (UserPrefs.getUid(getApplicationContext()) > 0) {
			if (UserPrefs.isLoggedIn(getApplicationContext())) {
				startThreads();
				sendHandshake();
			}
		}
	}

	public void addRequest(BaseCmdPackage cmdPackage) {
		pendingRequests.put(cmdPackage.seqId, cmdPackage);
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtil.verbose("IMService", "收到activity过来的消息 ");
		BaseCmdPackage cmd = (BaseCmdPackage) msg.obj;
		if (cmd != null) {
			if (cmd.errorCode != 0) {
				LogUtil.error("IMService", "activity传过来的包不正常");
				sendMessage(cmd, null, 0);
			} else if (cmd.isSocket == true) {
				if (cmd.seqId > 0) {
					pendingRequests.remove(cmd.seqId);
					pendingRequests.put(cmd.seqId, cmd);
				} else {
					cmd.seqId = generateSeqId();
					pendingRequests.put(cmd.seqId, cmd);
				}
				startThreads();
			} else {
				sendRequest(cmd);
			}
		} else {
			LogUtil.error("IMService", "activity传过来的包为null");
		}

	}

	public synchronized void sendMessage(Object object, String msgStr, int arg1) {
		Message msg = new Message();
		msg.obj = object;
		msg.arg1 = arg1;
		super.sendToActivity(msg, msgStr);
	}

	@Override
	public void release() {
		LogUtil.verbose("IMService", "结束IM服务");
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		serviceRunning = false;
	}

	private synchronized void sendRequest(BaseCmdPackage cmd) {
		if (cmd.cmd == 100120) {
			// 上传图片
			FileUpload uploadCmd = (FileUpload) cmd;
			if (!uploadCmd.isCancelled()) {
				HttpUtil.startUploadWithExecutor(this, cmd.getPostUrl(),
						new File(uploadCmd.filePath), 2,
						1000, new DealJsonCallback(this,
								uploadCmd), executor);
			}
		} else {
			ArrayList<BasicNameValuePair> nameValPairList = cmd
					.getParams(getApplicationContext());
			if (nameValPairList != null) {
				// 通用字段
				nameValPairList.add(new BasicNameValuePair("source", "android"));
				nameValPairList.add(new BasicNameValuePair("version",
						String.valueOf(2.2F)));
				nameValPairList.add(new BasicNameValuePair("__dm",
						ImageDefaults.deviceModel));
				nameValPairList.add(new BasicNameValuePair("__devid", deviceId));
				nameValPairList.add(new BasicNameValuePair("custom_key",
						UserPrefs.getCustomKey(getApplicationContext())));
				HttpUtil.postAsync(getApplicationContext(), executor,
						cmd.getPostUrl(), nameValPairList,
						1, 1000,
						new ImSendCallback(this, cmd));
			} else {
				String getUrl = cmd.getGetUrl(getApplicationContext());
				if (getUrl.endsWith("?")) {
					getUrl += cmd.getUidLidForUrl().substring(1) + deviceId
							+ "&custom_key="
							+ UserPrefs.getCustomKey(getApplicationContext());
				} else {
					if (!getUrl.startsWith("https")) {
						getUrl += cmd.getUidLidForUrl() + deviceId
								+ "&custom_key="
								+ UserPrefs.getCustomKey(getApplicationContext());
					}
				}
				getUrl = getUrl.replace(" ", "");
				HttpUtil.getAsync(getApplicationContext(), executor, getUrl,
						1, 1000,
						new ImSendAltCallback(this, cmd));
			}
		}
	}

	private void startThreads() {
		LogUtil.verbose("IMService", "threads start.");
		if (sendThread.getState() == Thread.State.NEW) {
			sendThread.start();
		}
		if (receiveThread.getState() == Thread.State.NEW) {
			receiveThread.start();
		}
	}

	private void closeSocket() {
		LogUtil.debug("IMService", "关闭socket");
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
					socket = null;
					LogUtil.debug("IMService", "真正关闭了socket");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			sendHandshake();
		}
	}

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
					LogUtil.error("IMService", "socket初始化成功，但获取socket输入流失败");
					closeSocket();
				}
			} else {
				LogUtil.debug("IMService", "socket初始化失败");
			}
			// 睡眠3s
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {

			}
		}
		return is;
	}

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
					LogUtil.error("IMService", "socket初始化成功，但获取socket输出流失败");
					closeSocket();
				}
			} else {
				LogUtil.debug("IMService", "socket初始化失败");
			}
			// 睡眠3s
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {

			}
		}
		return os;
	}

	private boolean connectSocket() {
		boolean success = true;
		synchronized (socketLock) {
			if (socketConnected == false) {
				if (socket == null || socket.isClosed()
						|| socket.isConnected() == false) {
					try {
						LogUtil.warn("IMService", "开始连接IM服务器");
						MobclickAgent.onEventBegin(this, "socket_conn_im");
						heartbeatPending = false;
						socket = new Socket();
						socket.setKeepAlive(true);
						socket.setSoTimeout(100000);
						socket.setTcpNoDelay(true);
						InetAddress address = InetAddress
								.getByName(ServerConfig.imHost);
						InetSocketAddress socketAddress = new InetSocketAddress(
								address, 8898);
						// 同步连接socket
						socket.connect(socketAddress,
								100000);
						if (socket.isConnected()) {
							socketConnected = true;
							LogUtil.warn("IMService", "socket 连接成功");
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
		SeqBean seqBean = SeqBean.getFirst(getApplicationContext());
		if (seqBean != null) {
			LogUtil.warn("IMService", "拉取离线消息");
			OfflineMsgCmd cmd = new OfflineMsgCmd(getApplicationContext(),
					seqBean.begin, seqBean.end);
			pendingRequests.put(cmd.seqId, cmd);
		}
	}

	private synchronized void sendHandshake() {
		// 注册心跳
		pendingRequests.remove(HeartBeatCmd.HEARTBEAT_SEQ_ID);

		HeartBeatCmd heartbeat = new HeartBeatCmd(getApplicationContext());
		pendingRequests.put(heartbeat.seqId, heartbeat);

		// 判断是登录还是重连
		if (StringUtil.isEmpty(UserPrefs.getToken(getApplicationContext())) == false) {
			// 重连
			if (pendingRequests.containsKey(SetupConnCmd.SETUP_CONN_SEQ_ID)) {
				pendingRequests.get(SetupConnCmd.SETUP_CONN_SEQ_ID)
						.resetSendState();
			} else {
				SetupConnCmd setupCmd = new SetupConnCmd(
						getApplicationContext());
				pendingRequests.put(setupCmd.seqId, setupCmd);
			}
		} else {
			if (StringUtil.isEmpty(UserPrefs
					.getAccount(getApplicationContext())) == false
					&& StringUtil.isEmpty(UserPrefs
							.getPassword(getApplicationContext())) == false) {
				// 登录
				LoginCmd loginCmd = new LoginCmd(getApplicationContext());
				pendingRequests.put(loginCmd.seqId, loginCmd);
			} else {
				LogUtil.error("IMService", "可能有逻辑错误=====================");
				LogUtil.error("IMService", "可能有逻辑错误=====================");
				LogUtil.error("IMService", "可能有逻辑错误=====================");
				LogUtil.error("IMService", "可能有逻辑错误=====================");
				LogUtil.error("IMService", "可能有逻辑错误=====================");
				LogUtil.error("IMService", "可能有逻辑错误=====================");
			}
		}
	}

	private void dispatchResponse(int cmd, Integer seqId, String contentJSON,
			long result) {
		if (cmd == 3072) {
			// 单聊信息
			PushMessageHandler.handleChatMessage(getApplicationContext(),
					contentJSON, this, null, true);
		} else if (cmd == 3075) {
			// 群组消息
			PushMessageHandler.onGroupMessage(getApplicationContext(),
					contentJSON, this);
		} else if (cmd == 3077) {
			// 服务器通知
			PushMessageHandler.handleNotifyMessage(getApplicationContext(),
					contentJSON, this, null, true);
		} else {
			BaseCmdPackage cmdPak = pendingRequests.get(seqId);
			if (cmdPak != null) {
				// 各个子类的回调解析
				cmdPak.dealReturnJson(getApplicationContext(), contentJSON,
						result);
				if (cmd == 256 || cmd == 1) {
					if (result == 0) {
						// 重新注册心跳
						heartbeatPending = true;
						pendingRequests
								.remove(HeartBeatCmd.HEARTBEAT_SEQ_ID);

						HeartBeatCmd heartbeat = new HeartBeatCmd(getApplicationContext());
						pendingRequests.put(heartbeat.seqId, heartbeat);
					} else {
						heartbeatPending = false;
					}
					if (StringUtil.isEmpty(cmdPak.uniqueActivityTag) == false) {
						sendMessage(cmdPak, null, 0);
					}
					pendingRequests.remove(seqId);
					// 判断是否需要去拉取离线消息
					if (!pendingRequests
							.containsKey(OfflineMsgCmd.offlineSeqId)) {
						// 拉取离线消息
						pullOfflineMessages();
					} else {
						LogUtil.warn("IMService", "发送队列有拉取离线消息包");
					}
				} else if (cmd == 514) {
					PushMessageHandler.handleOfflineMessages(
							getApplicationContext(), contentJSON, this,
							result, (OfflineMsgCmd) cmdPak);
					pendingRequests.remove(seqId);
				} else if (cmd == 7) {
					if (!pendingRequests
							.containsKey(OfflineMsgCmd.offlineSeqId)) {
						// 拉取离线消息
						pullOfflineMessages();
					} else {
						LogUtil.warn("IMService", "发送队列有拉取离线消息包");
					}
				} else {
					// 回复信息
					sendMessage(cmdPak, null, 0);
					pendingRequests.remove(seqId);
				}
			} else {
				LogUtil.debug("IMService", "该请求已超时被丢弃 cmd: " + cmd
						+ " seqId: " + seqId);
			}
		}
	}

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
				if (fieldErrors != null && fieldErrors.length() > 0) {
					@SuppressWarnings("unchecked")
					Iterator<String> keys = fieldErrors.keys();
					if (keys != null) {
						// 只取第一个
						String key = keys.next();
						if (StringUtil.isEmpty(key) == false) {
							JSONArray array = fieldErrors.getJSONArray(key);
							if (array != null && array.length() > 0) {
								cmd.setServerMsg(array.getString(0));
							}
						}
					}
				}
				if (StringUtil.isEmpty(cmd.getServerMsg())) {
					// 再次检查
					if (actionMessagesArray != null
							&& actionMessagesArray.length() > 0) {
						cmd.setServerMsg(actionMessagesArray.getString(0));
					}
				}
				if (StringUtil.isEmpty(cmd.getServerMsg())) {
					if (StringUtil.isEmpty(errMsg) == false) {
						cmd.setServerMsg(errMsg);
					} else {
						LogUtil.error("IMService", "code != 0, 但是却没有收到服务端的错误信息");
					}
				}

				cmd.errorCode = 1;

				LogUtil.error("IMService", "code : " + errorCode);
			}
		} catch (Exception e) {
			LogUtil.warn("IMService", "parse json error", e);
			cmd.errorCode = 1;
			errorCode = -1;
		}
		return errorCode;
	}

	public Integer generateSeqId() {
		if (random == null) {
			random = new Random();
		}
		Integer seqId = random.nextInt(10000);
		if (pendingRequests.containsKey(seqId)) {
			// 重新生成
			return generateSeqId();
		}
		return seqId;
	}

	// 供任务线程和回调类访问的入口
	public static int setRetryCount(IMService service, int count) {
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
