/*
 * Base for command packets. Each instance reads the user's uid and lid at construction. It encodes
 * a JSON body behind a fixed 12-byte header into a cached buffer and tracks send attempts for
 * retries. getFinalSendData is the send entry point: once a buffer exists it returns that buffer,
 * or a subclass's resend bytes; otherwise it asks the subclass through getByteData. Every call
 * records an attempt, which isCanSend and isNeedRemove read later. HTTP use goes through the
 * uid/lid query string and POST parameter helpers, and failures surface through errorCode and
 * getServerMsg.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.DZQException;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 所有的命令体必须继承此类，封好了常用的header
 *
 */
public abstract class BaseCmdPackage {

	private static final String TAG = "BaseCmdPackage";
	/** 数据包长度 **/
	public int pkgLength;
	/**
	 * 命令cmd
	 **/
	public final int cmd;
	/** 用户ID **/
	public long uid;
	/** 协议版本 **/
	public int protocolVersion = 1;
	/** 消息序列ID **/
	public Integer seqId = 0;
	
	/** 登陆者表示 */
	protected String lid;
	/**
	 * 最大的序列ID
	 **/
	public static final int MAX_SEQUENCE_ID = 10000;

	/** 包头长度 */
	public static final int PACKAGE_HEAD_LENGTH = 12;

	/** 消息是否socket发送 */
	public final boolean isSocket;

	private byte[] buffer;

	protected long lastSendTime = 0;

	protected int sendCount = 0;

	protected int allowSendCount = 3;

	private String serverMsg;

	public String activityTaskId;

	public String uniqueActivityTag;

	/** 成功 */
	public static final int ERROR_CODE_NORMAL = 0;

	/** 失败 */
	public static final int ERROR_CODE_EXCEPTION = 1;

	/** 标记错误码 */
	public int errorCode = ERROR_CODE_NORMAL;
	
	private long socketRetryInterval;
	
	public static final String MSG = "网络不给力>_< ,请检查您的网络";

	/**
	 * This form marks the packet as not socket-bound and uses a 10000 ms retry interval. uid and
	 * lid are read from UserPrefs only here, so later preference changes do not reach this packet.
	 */
	public BaseCmdPackage(Context context, int cmd) {
		this.cmd = cmd;
		isSocket = false;
		uid = UserPrefs.getUid(context);
		lid = UserPrefs.getLid(context);
		socketRetryInterval = 10000L;
	}

	public BaseCmdPackage(Context context, int cmd, boolean isSocket) {
		this.cmd = cmd;
		this.isSocket = isSocket;
		uid = UserPrefs.getUid(context);
		lid = UserPrefs.getLid(context);
		socketRetryInterval = 10000L;
	}

	public BaseCmdPackage(Context context, int cmd, boolean isSocket,
			long socketRetryInterval) {
		this.cmd = cmd;
		this.isSocket = isSocket;
		uid = UserPrefs.getUid(context);
		lid = UserPrefs.getLid(context);
		this.socketRetryInterval = socketRetryInterval;
	}

	/**
	 * Counts one send attempt and stamps its time. Once sendCount exceeds MAX_SEQUENCE_ID it
	 * restarts, so 10001 becomes 0 and then 1.
	 */
	private void changeStatus() {
		if (sendCount > MAX_SEQUENCE_ID)
			sendCount = 0;
		sendCount++;
		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * 对base 头进行编码
	 * 
	 * @param tempbuffer
	 */
	private void encodeHead(ByteArrayBuffer tempbuffer) {
		LogUtil.verbose(TAG, "编码,packageLength: " + pkgLength);
		LogUtil.verbose(TAG, "编码,cmd: " + cmd);
		LogUtil.verbose(TAG, "编码,protocolVersion: " + protocolVersion);
		LogUtil.verbose(TAG, "编码,sequenceID: " + seqId);
		LogUtil.verbose(TAG, "编码,uid: " + uid);
		// Header fields go in a fixed order, each cut to the leading bytes of ByteUtil.toBytes:
		// 2+2+2+2 bytes, then 4 for uid, which totals PACKAGE_HEAD_LENGTH.
		tempbuffer.append(ByteUtil.toBytes(pkgLength), 0, 2);
		tempbuffer.append(ByteUtil.toBytes(cmd), 0, 2);
		tempbuffer.append(ByteUtil.toBytes(protocolVersion), 0, 2);
		tempbuffer.append(ByteUtil.toBytes(seqId.intValue()), 0, 2);
		tempbuffer.append(ByteUtil.toBytes(uid), 0, 4);
	}

	/**
	 * json编码
	 * 
	 * @param returnJson
	 */
	protected final byte[] getSendByteData(String returnJson) {
		if (returnJson != null && returnJson.length() > 0) {
			LogUtil.info(TAG, "preSendJson: " + returnJson);
			byte[] data;
			try {
				data = returnJson.getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Length counts the header plus the UTF-8 body bytes, not characters: a body "{}"
			// gives 2 + 12 = 14. The result is cached in buffer, which getFinalSendData reuses on
			// later sends.
			pkgLength = data.length + PACKAGE_HEAD_LENGTH;
			ByteArrayBuffer tempbuffer = new ByteArrayBuffer(pkgLength);
			encodeHead(tempbuffer);
			tempbuffer.append(data, 0, data.length);
			buffer = tempbuffer.toByteArray();
		} else {
			// Null or empty JSON yields a header-only packet of 12 bytes.
			pkgLength = PACKAGE_HEAD_LENGTH;
			ByteArrayBuffer tempbuffer = new ByteArrayBuffer(pkgLength);
			encodeHead(tempbuffer);
			buffer = tempbuffer.toByteArray();
		}
		return buffer;
	}

	/**
	 * json解码
	 * 
	 * @param jsonData
	 */
	public abstract void dealReturnJson(Context context, String jsonData,
			long uid);

	/**
	 * get重发的字节数组
	 * 
	 * @return null表示不需要重发
	 */
	protected byte[] getResendByteData() {
		return null;
	}

	// 返回数据的组装
	public byte[] getByteData(Context context) throws DZQException {
		return null;
	}

	protected byte[] getBuffer() throws DZQException {
		return buffer;
	}

	public final byte[] getFinalSendData(Context context) throws DZQException {
		try {
			// Once a buffer has been built, a non-null getResendByteData override wins over the
			// cached bytes. Before that, the subclass builds the packet through getByteData.
			if (buffer != null) {
				byte[] data2 = getResendByteData();
				if (data2 != null)
					return data2;
				return getBuffer();
			} else {
				return getByteData(context);
			}
		} finally {
			// Runs even when building throws, so every call counts as an attempt and restarts the
			// retry window.
			changeStatus();
		}
	}

	/** 距上次发送超过重试间隔才可发送 */
	public boolean isCanSend() {
		return System.currentTimeMillis() - lastSendTime > socketRetryInterval;
	}

	public boolean isNeedRemove() {
		// Removal needs both the attempt limit and an elapsed interval. With allowSendCount 3 and
		// the default 10000 ms, the packet becomes removable 10 s after its third send.
		return sendCount >= allowSendCount
				&& System.currentTimeMillis() - lastSendTime > socketRetryInterval;
	}

	/**
	 * 代表发送失败
	 */
	public void onSendFail(Context context) {
		errorCode = ERROR_CODE_EXCEPTION;
	}

	public void setServerMsg(String serverMsg) {
		this.serverMsg = serverMsg;
	}

	public String getServerMsg() {
		// A blank server message after onSendFail falls back to the generic network text. When no
		// failure has been marked, a blank message is returned as is.
		if (StringUtil.isEmpty(serverMsg) && errorCode == ERROR_CODE_EXCEPTION) {
			return MSG;
		}
		return serverMsg;
	}

	public final void resetSendState() {
		// A zero lastSendTime makes isCanSend true at once, since the elapsed time then equals the
		// current clock.
		sendCount = 0;
		lastSendTime = 0;
	}

	public final String getUidLidForUrl() {
		// The text starts with '&', so callers append it to a URL that already holds a query.
		return "&uid=" + uid + "&lid=" + lid + "&source=android&__dm="
				+ ImageDefaults.deviceModel + "&version="
				+ 2.2F + "&__devid=";
	}

	public String getPostUrl() {
		return "http://www.server.example";
	}

	public String getGetUrl(Context context) {
		return "http://www.server.example";
	}

	protected final void addParamsForPost(ArrayList<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("lid", lid));
	}

	/**
	 * 自定义请求参数
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		return null;
	}

	/**
	 * 得到 Post 请求的参数列表，一般情况子类不要复写
	 * 
	 * @return
	 */
	public final ArrayList<BasicNameValuePair> getPostParams() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		list.add(new BasicNameValuePair("lid", lid));
		return list;
	}
}
