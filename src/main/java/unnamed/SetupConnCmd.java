/*
 * Re-establishes the session for a client that is already logged in, using the stored login id
 * rather than credentials. getByteData sends the lid, the client version, a persistent device key
 * and the OS level. Both getByteData and getBuffer give up with DZQException after more than six
 * sends. A zero server code refreshes the friend-change timestamp and checks the server's message
 * sequence; any other code, or a parse error, sets errorCode to 1.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvalio.android.DZQException;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupConnCmd extends BaseCmdPackage {
	public static final Integer SETUP_CONN_SEQ_ID = 10003;

	public SetupConnCmd(Context context) {
		super(context, 1, true);
		// Every setup command carries this same fixed sequence id.
		seqId = SETUP_CONN_SEQ_ID;
	}

	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		try {
			JSONObject obj = new JSONObject(content);
			if (errorCode == 0) {
				long friendChangeAt = obj.getLong("friendChangeAt");
				long serverMsgSeq = obj.getLong("curMsgSeq");
				UserPrefs.setFriendChangeAt(context, friendChangeAt);
				HeartBeatCmd.checkServerMsgSeq(context, serverMsgSeq);
			} else {
				this.errorCode = 1;
				AppLogger.error("SocketSetupConn", "无法建立连接");
			}

		} catch (Exception e) {
			this.errorCode = 1;
			AppLogger.warn("SocketSetupConn", "解析建立连接返回json异常", e);
		}
	}

	@Override
	public byte[] getByteData(Context context) throws DZQException {
		AppLogger.info("SocketSetupConn", "login send count:" + sendCount);
		// A count of 7 or more resets sendCount to 0 and throws, so a later attempt starts again
		// from zero.
		if (sendCount > 6) {
			sendCount = 0;
			throw new DZQException();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("lid", lid);
			obj.put("at", 1);
			obj.put("clientVersion", String.valueOf(2.2F));
			// This uses the same key logic as login: reuse the stored key, else the device id,
			// else a random UUID, and persist the result.
			String key = UserPrefs.getKey(context);
			if (StringUtil.isEmpty(key)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				key = tm.getDeviceId();
				if (StringUtil.isEmpty(key)) {
					key = UUID.randomUUID().toString();
				}
				UserPrefs.setKey(context, key);
			}
			obj.put("key", key);
			obj.put("os", "android-" + Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			errorCode = 1;
			AppLogger.warn("SocketSetupConn", "组装json异常", e);
			return null;
		}

		return super.getSendByteData(obj.toString());
	}

	@Override
	public boolean isNeedRemove() {
		// Setup commands are never reported as removable, whatever the base class would decide.
		return false;
	}

	@Override
	public byte[] getBuffer() throws DZQException {
		AppLogger.info("SocketSetupConn", "setup conn send count:" + sendCount);
		if (sendCount > 6) {
			sendCount = 0;
			throw new DZQException();
		} else {
			return super.getBuffer();
		}
	}

}
