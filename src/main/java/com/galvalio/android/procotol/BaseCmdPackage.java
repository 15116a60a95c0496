/*
 * Base for request packages that are sent either as a binary packet or as HTTP parameters.
 * Subclasses pass JSON text to getSendByteData, which puts a 12-byte header in front of the
 * payload and caches the result in buffer. getFinalSendData chooses between a first build, resend
 * data and the cached buffer, and always updates the send counters afterwards. isCanSend and
 * isNeedRemove read those counters with the retry interval to pace resends and to drop a package.
 * getServerMsg turns a failed send into a message for the user by probing connectivity.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQException;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.ProtocolUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 请求包
 * 
 */
public abstract class BaseCmdPackage {
	public static final int MAX_SEQUENCE_ID = 10000; // 最大序列Id
	/**
	 * Four 2-byte fields (length, cmd, version, sequence) plus a 4-byte uid, matching what
	 * encodeHead writes.
	 */
	public static final int PACKAGE_HEAD_LENGTH = 12; // 包头长度
	public static final int ERROR_CODE_NORMAL = 0; // 普通模式
	public static final int ERROR_CODE_EXCEPTION = 1; // 错误模式

	private static final String TAG = "BaseCmdPackage";
	public static final String MSG = "网络不给力>_< ,请检查您的网络";


	public String activityTaskId;

	/** 包长度 **/
	public int pkgLength;

	/** 协议命令号 **/
	public final int cmd;

	/** 包错误码 ,0为无错误，1为包请求异常 **/
	public int errorCode = ERROR_CODE_NORMAL;

	/** 协议序列号编号 **/
	public Integer seqId = 0;

	/** 协议版本号 **/
	public int protocolVersion = 1;

	/** 用户ID **/
	public long uid;

	protected String lid;

	public final boolean isSocket;

	/**
	 * Stays null until getSendByteData runs; getFinalSendData treats null as "first send" and
	 * non-null as "resend".
	 */
	private byte[] buffer;

	/**
	 * Set by changeStatus after every getFinalSendData call and cleared by resetSendState.
	 */
	protected long lastSendTime = 0;
	
	protected int sendCount = 0;

	protected int allowSendCount = 3;

	/**
	 * Milliseconds between sends; 10000 unless the four-argument constructor supplies another
	 * value.
	 */
	private long socketRetryInterval;

	private String serverMsg;

	public String uniqueActivityTag;

	/**
	 * The uid and lid come from stored preferences; this form is never a socket package.
	 */
	public BaseCmdPackage(Context context, int cmd) {
		this.cmd = cmd;
		this.isSocket = false;
		this.uid = DZQPrefrence.getMyUid(context);
		this.lid = DZQPrefrence.getMyLid(context);

		this.socketRetryInterval = 10000L;
	}
	public BaseCmdPackage(Context context, int cmd,boolean futureMod) {
		this.cmd = cmd;
		this.isSocket = futureMod;
		this.uid = DZQPrefrence.getMyUid(context);
		this.lid=DZQPrefrence.getMyLid(context);

		this.socketRetryInterval = 10000L;
	}
	public BaseCmdPackage(Context context, int cmd,boolean futureMod,long retryInterval) {
		this.cmd = cmd;
		this.isSocket = futureMod;
		this.uid = DZQPrefrence.getMyUid(context);
		this.lid=DZQPrefrence.getMyLid(context);

		this.socketRetryInterval = retryInterval;
	}



	/**
	 * 头编码
	 * 
	 * @param buffer
	 *            缓冲区
	 */
	private void encodeHead(ByteArrayBuffer buffer) {


		LogUtil.v(TAG, "编码,packageLength: " + this.pkgLength);
		LogUtil.v(TAG, "编码,cmd: " + this.cmd);
		LogUtil.v(TAG, "编码,protocolVersion: " + this.protocolVersion);
		LogUtil.v(TAG, "编码,sequenceID: " + this.seqId);
		LogUtil.v(TAG, "编码,uid: " + this.uid);

		// 包长度
		buffer.append(ProtocolUtil.uShortToByteArray(this.pkgLength), 0, 2);
		// 命令号
		buffer.append(ProtocolUtil.uShortToByteArray(this.cmd), 0, 2);
		// 版本
		buffer.append(ProtocolUtil.uShortToByteArray(this.protocolVersion), 0,
				2);
		// 序列号
		buffer.append(ProtocolUtil.uShortToByteArray(this.seqId), 0, 2);
		// 用户Id
		buffer.append(ProtocolUtil.uIntToByteArray(this.uid), 0, 4);
	}

	/**
	 * 获取缓冲区信息
	 * 
	 * @return
	 * @throws DZQException
	 */
	protected byte[] getBuffer() throws DZQException {
		return buffer;
	}

	/**
	 * 获取Byte缓冲区
	 * 
	 * @return
	 * @throws DZQException
	 */
	public byte[] getByteData(Context context) throws DZQException {
		// Returns null unless overridden; getFinalSendData returns it directly on the first send.
		return null;
	}

	/**
	 * 获取要发送的byte数据
	 * @return
	 * @throws DZQException
	 */
	public final byte[] getFinalSendData(Context context)throws DZQException{
		// With buffer null, the result is getByteData; otherwise it is getResendByteData, or the
		// cached buffer when that returns null. The finally block counts the send on every path,
		// including a thrown DZQException.
		try {
			if(buffer!=null){
				byte[] rebuf = getResendByteData();
				if(rebuf!=null){
					return rebuf;
				}
			}else{
				return getByteData(context);
			}
			return getBuffer();
		}finally{
			changeStatus();
		}
	}
	/**
	 * 获取重发的字节数据
	 * @return
	 */
	protected byte[] getResendByteData(){
		return null;
	}

	/**
	 * 返回要发送的数据
	 * @return
	 */
	protected final byte[] getSendByteData(String strData){
		// A null or empty string still yields a 12-byte packet that holds only the header.
		if(strData!=null&&strData.length()>0){
			LogUtil.d(TAG, "preSendJson: " + strData);
			byte[] byteData;
			try {
				byteData = strData.getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// Example: a 20-byte UTF-8 payload gives pkgLength 32, and 32 is the first header
			// field.
			this.pkgLength = PACKAGE_HEAD_LENGTH + byteData.length;
			ByteArrayBuffer buffer = new ByteArrayBuffer(this.pkgLength);

			encodeHead(buffer);

			buffer.append(byteData, 0, byteData.length);
			this.buffer = buffer.toByteArray();
		}else{
			this.pkgLength = PACKAGE_HEAD_LENGTH;
			ByteArrayBuffer buffer = new ByteArrayBuffer(this.pkgLength);

			this.encodeHead(buffer);
			this.buffer = buffer.toByteArray();
		}

		// Refers to the field, because the local buffers are out of scope here; after a failed
		// encoding the method returns null and leaves the field unchanged.
		return buffer;
	}

	/**
	 * 处理反回值
	 * 
	 * @param context
	 * @param result
	 */
	public abstract void dealReturnJson(Context context,String result,long taskId);

	public ArrayList<BasicNameValuePair> getParams(Context context){
		return null;
	}
	/**
	 * 使用post方式得到数据,加入uid和lid数据
	 * @return
	 */
	public final ArrayList<BasicNameValuePair> getPostParams(){
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid",String.valueOf(uid)));
		params.add(new BasicNameValuePair("lid",lid));
		return params;
	}

	/**
	 * 加入uid和lid参数
	 */
	protected final void addParamsForPost(ArrayList<BasicNameValuePair> params){
		params.add(new BasicNameValuePair("uid",String.valueOf(uid)));
		params.add(new BasicNameValuePair("lid",lid));
	}

	/**
	 * 得到请求的地址(get请求)
	 * @return
	 */
	public String getGetUrl(Context context){
		return "http://www.app-server.example";
	}

	/**
	 * 得到请求的地址(post请求)
	 * @return
	 */
	public String getPostUrl(){
		return "http://www.app-server.example";
	}


	/**
	 * 当网络异常的时候
	 * 
	 * @param context
	 */
	public void onSendFail(Context context) {
		// Marks the error mode that getServerMsg checks before it diagnoses the network.
		errorCode = ERROR_CODE_EXCEPTION;
	}

	/**
	 * 改变状态
	 */
	private void changeStatus(){
		// Wraps the counter past 10000 so it cannot grow without bound; the next value is then 1.
		if(sendCount>10000){
			sendCount=0;
		}
		sendCount++;
		lastSendTime = System.currentTimeMillis();
	}


	/**
	 * 恢复初始状态
	 */
	public final void resetSendState(){
		sendCount = 0;
		lastSendTime = 0;
	}

	/**
	 * 判断当前协议是否可以发送
	 * @return
	 */
	public boolean isCanSend(){
		// Example: with a 10000 ms interval and the last send at t, true once the clock passes
		// t+10000; after resetSendState it is true at once.
		return System.currentTimeMillis() - lastSendTime > socketRetryInterval;
	}


	/**
	 * 是否需要移除
	 * @return
	 */
	public boolean isNeedRemove(){
		// True only after allowSendCount sends and a full interval since the last one, so the
		// final attempt still gets its wait.
		return sendCount>=allowSendCount&&(System.currentTimeMillis() - lastSendTime > socketRetryInterval);
	}
	/**
	 * 加上手机信息等
	 * @return
	 */
	public final String getUidLidForUrl(){
		StringBuilder sb = new StringBuilder();
		// Starts with "&" so the result can be appended to a URL that already has a query; __devid
		// is left without a value.
		sb.append("&uid=").append(uid);
		sb.append("&lid=").append(lid);
		sb.append("&source=").append("android");
		sb.append("&__dm=").append(DZQConstant.DEV_MODEL);
		sb.append("&version=").append(2.3F);
		sb.append("&__devid=");
		return sb.toString();
	}

	public String getServerMsg() {
		// A stored server message always wins. Only when it is empty and a send failed: no
		// connected network gives the unavailable message, a reachable public site gives the
		// server error, and otherwise MSG. The probe may block for its connect and read timeouts.
		if(CommonUtil.isEmpty(serverMsg)  && errorCode ==ERROR_CODE_EXCEPTION){
			boolean netEnable = isNetworkAvailable(DZQApplication.mContext);
			boolean baiduConnect = false;
			if(netEnable){
				baiduConnect = pingBaiDu();
				return baiduConnect ? "服务器连接异常" : MSG;
			}else{
				return "当前网络不可用" ;
			}


		}
		return serverMsg;
	}

	/**
	 * 检查网络是否可用
	 *
	 * @return
	 */
	private static boolean isNetworkAvailable(Context context) {

		boolean bisConnFlag = false;

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conManager != null) {
			NetworkInfo[] network = conManager.getAllNetworkInfo();

			if (network != null && network.length > 0) {

				for (int i = 0; i < network.length; i++) {

					// The first network in the CONNECTED state is enough.
					if (network[i].getState() == NetworkInfo.State.CONNECTED) {
						bisConnFlag = true;
						break;
					}

				}
			}
		}

		return bisConnFlag;
	}
	/**
	 * 判断百度服务器是否可用
	 * @return
	 */
	private  static boolean pingBaiDu(){
		try {
			URL url = new URL("https://www.baidu.com");
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("GET");
			int code = httpURLConnection.getResponseCode();
			// Only HTTP 200 counts as reachable; any other code, or an IOException, returns false.
			if (code == 200) {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setServerMsg(String strMsg) {
		this.serverMsg = strMsg;

	}
}
