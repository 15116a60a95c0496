/*
 * Processes incoming IM traffic: pushed chat messages, pushed notifications, and batches of
 * offline messages pulled from the server. pullOffLineHandle resets the stored client sequence id,
 * then passes each usable item to chatPushHandle or notifyPushHandle with the consecutive flag
 * false. Pushed items pass true, so handleSeq compares the server seq with the stored one and
 * records any gap as SeqBean ranges. Both handlers acknowledge items by queuing a SocketReceipt on
 * IMService, then persist them and raise notifications; chat notifications go through
 * showNotification, which may download the sender's avatar on a background thread. The static
 * mediaPlayer and vibrator are shared across calls, and the synchronized entry points share the
 * class lock.
 */
package com.galvalio.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.bean.SeqBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.procotol.SocketGetOfflineMsg;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.procotol.SocketReceipt;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.NotificationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static and works on the Context and IMService passed in.
 */
public class PushHandle {
	private static final String TAG = "PushHandle";
	/**
	 * Created lazily the first time an in-chat sound is needed and reused by later messages. It is
	 * released and set to null when reminders or voice are turned off, so it is rebuilt on the
	 * next enable.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Obtained lazily from the system service. It is cancelled and dropped when vibration
	 * reminders are turned off.
	 */
	private static Vibrator vibrator;
	/**
	 * Steps run in this order: flag reload, parse, dedupe by seq, sequence check for pushed items
	 * only, sender/recipient filter, receipt, no-disturb filter, then the stranger path or the
	 * known-user path. A duplicate returns before the receipt, so it is not acknowledged again. A
	 * message dropped by no-disturb is acknowledged but never stored.
	 */
	public static synchronized void chatPushHandle(final Context context,
			final String jsonStr, final IMService service,
			JSONObject itemData, boolean isConsecutiveServerSeqId) {

		// Set before parsing, so even malformed or duplicate pushes mark the recent-chat list for
		// reload.
		DZQPrefrence.setIsNeedReloadRecentChat(context, true);
		try {
			if (itemData == null) {
				// With raw push text, only the first element of the array is handled; offline
				// callers pass the parsed item instead.
				itemData = new JSONArray(jsonStr).getJSONObject(0);
			}
			final int seqId = itemData.getInt("seq");
			LogUtil.d(TAG, "push seqId ===============================> " + seqId);
			final String content = itemData.getString("content");
			final long fromUid = itemData.getLong("from");
			final long toUid = itemData.getLong("to");
			
			//因为服务端回执不是完美的，存在丢了没收到，重复推送的情况，所以这里要判断一下
			if(ChatMsgBean.isChatMsgExsit(context, seqId)){
				LogUtil.w(TAG, "服务端没有收到消息回执，重复推送了。seqId : " + seqId);
				return;
			}
			
			// Offline callers pass false, because pullOffLineHandle has already reset the stored
			// client seq for the batch.
			if(isConsecutiveServerSeqId){
				//只有推送过来的消息才检查序列号
				handleSeq(context, seqId);
			}
			// handleSeq runs before this filter, so the user's own echoed messages still advance
			// or gap-check the client sequence.
			if (fromUid == DZQPrefrence.getMyUid(context)) {
				LogUtil.d(TAG, "忽略该推送消息");
				return;
			} else if (toUid != DZQPrefrence.getMyUid(context)) {
				LogUtil.e(TAG, "服务端逻辑错误，聊天消息发错人了");
				return;
			}
			
			// 向服务器发送回执
			SocketReceipt receiptObj = new SocketReceipt(context, seqId, 2);
			// The receipt carries the message seq through its constructor and takes a separate
			// socket seq from the service.
			receiptObj.seqId = service.getUniqueSequenceId();
			service.putSendQueue(receiptObj);

			// Only known senders are filtered here. A user that is null (no local row) passes, and
			// is checked again in the stranger callback once details have been fetched.
			if (DZQPrefrence.isNoDisturbing(context)) {
				UserInfoBean user = UserInfoBean.getUserInfo(context, fromUid);
				if (user != null
						&& user.isMyFriend != 1 && user.isMyAttention != 1) {
					return;
				}
			}

			final int type = itemData.getInt("type");
			final long ctime = itemData.getLong("ctime");
			final int contentType = itemData.getInt("ctype");

			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
					Locale.getDefault());
			// ctime arrives in seconds and is multiplied by 1000 for Date. The same millisecond
			// value is stored as last_chat_msg_time, e.g. 1700 s becomes 1700000 ms.
			final String sendTime = format.format(new Date(ctime * 1000));

			// Stranger path: a placeholder user row with unread count 1 is inserted right away,
			// and the message itself is saved only after the detail fetch finishes.
			if (!UserInfoBean.isUserExsit(context, fromUid)) {

				ContentValues uVal = new ContentValues();
				uVal.put("uid", fromUid);
				// contentType 1 stores a fixed placeholder label as the preview instead of the raw
				// content.
				if(contentType == 1){
					uVal.put("last_chat_msg", "【图片】");
				}else{
					uVal.put("last_chat_msg", content);
				}
				uVal.put("last_chat_msg_time", ctime * 1000);
				uVal.put("unread_chat_count", 1);
				UserInfoBean.saveUserInfo(context, uVal);

				LogUtil.i(TAG, "有陌生人消息，现在去拉取他的个人信息");

				SocketGetUserDetailCmd dCmd = new SocketGetUserDetailCmd(
						context, fromUid);
				dCmd.seqId = service.getUniqueSequenceId();
				dCmd.isGetStranger = true;
				// The callback runs after the detail command completes and re-reads the user row.
				// It applies the friend/follow rule when no-disturb is on, otherwise it always
				// saves and notifies. The chatting-uid check, the article-title parsing and the
				// sounds of the known-user path are not applied here.
				dCmd.setCallBack(new SocketGetUserDetailCmd.CallBack() {

					@Override
					public void onFinish() {

						LogUtil.i(TAG, "拉取用户信息完毕");
						UserInfoBean user = UserInfoBean.getUserInfo(context,
								fromUid);
						if (user != null) {
							// 根据免打扰设置决定是否落地并弹出通知

							if (DZQPrefrence.isNoDisturbing(context)) {
								if (user.isMyFriend == 1
										|| user.isMyAttention == 1) {
									// 落地聊天消息
									saveChatMsg(context, content, fromUid,
											type, sendTime, seqId, contentType);

									// 弹出通知栏
									showNotification(context, fromUid,
											contentType, content, service,null);
								}
							} else {
								saveChatMsg(context, content, fromUid, type,
										sendTime, seqId, contentType);
								showNotification(context, fromUid, contentType,
										content, service,null);
							}
						} else {
							LogUtil.e(TAG, "之前插入的用户信息找不到了");
						}

					}
				});
				service.putSendQueue(dCmd);
			} else {

				// 落地聊天消息
				String nContent = "";
				// The message is saved before the preview below is built. If the article JSON
				// fails to parse, the message stays stored but the user row and notification are
				// skipped by the outer catch.
				saveChatMsg(context, content, fromUid, type, sendTime, seqId, contentType);
				
				// 刷新最近聊天中含有的这条用户
				ContentValues uVal = new ContentValues();
				if(contentType == 1){
					uVal.put("last_chat_msg", "【图片】");
					nContent = "";
				}else if(contentType == 4){
					//文章消息
					JSONArray newsArray = new JSONObject(content).optJSONArray("articles");
					if(newsArray != null){
						JSONObject jo = newsArray.optJSONObject(0);
						if(jo != null){
							nContent = jo.optString("title", "电子圈新闻");
							uVal.put("last_chat_msg", nContent);
						}else{
							LogUtil.e(TAG, "news json array length is 0");
							uVal.put("last_chat_msg", "电子圈新闻");
						}
					}else{
						LogUtil.e(TAG, "news json unexpect, (key:articles) value is null");
						uVal.put("last_chat_msg", "电子圈新闻");
					}
				} else{
					uVal.put("last_chat_msg", content);
				}
				uVal.put("last_chat_msg_time", ctime * 1000);
				// Unread count is reset while the user has this sender's chat open; otherwise it
				// is the stored count plus one, e.g. 3 becomes 4.
				if (DZQPrefrence.getChattingUid(context) == fromUid) {
					uVal.put("unread_chat_count", 0);
				} else {
					uVal.put("unread_chat_count",
							UserInfoBean.getUnReadChatMsgCount(context,
									fromUid) + 1);
				}
				UserInfoBean.updateUserInfo(context, uVal, fromUid);

				// 弹出通知栏
				if (DZQPrefrence.getChattingUid(context) != fromUid) {
					if(contentType == 4){
						showNotification(context, fromUid, contentType,
								nContent, service,null);
					}else{
						showNotification(context, fromUid, contentType,
								content, service,null);
					}
				}else{

					service.sendForActivity(null, "ChatActivity" + fromUid, 512); //发送消息进入当前聊天


					if (DZQPrefrence.isNeedMsgRemind(context) && DZQPrefrence.isEnableVoive(context)) {
						// The sound plays only when the screen is off or the chat screen is
						// paused, so a visible, active chat stays silent.
						if (!DZQPrefrence.isScreenOn(context) || DZQPrefrence.isChatUIOnPausing(context)) {
							// The sound source is the system notification sound setting. On any
							// failure the half-built player is released and nulled, so the next
							// message tries again.
							if (mediaPlayer == null) {
								try {
									String soundUri = Settings.System.getString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
									mediaPlayer = new MediaPlayer();
									mediaPlayer.setDataSource(soundUri);
									mediaPlayer.prepare();
								}catch (Exception e){
									LogUtil.e(TAG,"播放短音提示异常",e);
									if (mediaPlayer != null) {
										mediaPlayer.release();
										mediaPlayer = null;
									}
								}
							}
							// isPlaying prevents restarting a sound that is still playing when
							// messages arrive back to back.
							if (mediaPlayer != null && !mediaPlayer.isPlaying()){
								mediaPlayer.start();
							}
						}
					}else {
						// Reached when reminders or voice are off; the shared player is torn down
						// so it is recreated once they are re-enabled.
						if (mediaPlayer != null){
							try {
								if(mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								}
								mediaPlayer.release();
								mediaPlayer = null;
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (DZQPrefrence.isNeedMsgRemind(context) && DZQPrefrence.isEnableVib(context)){
						if (vibrator == null){
							try {
								vibrator =  (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
							}catch (Exception e){
								LogUtil.e(TAG,"震动提示异常",e);
							}
						}
						// Pattern: wait 100 ms, vibrate 300 ms, pause 100 ms, vibrate 300 ms. A
						// repeat index of -1 plays the pattern once.
						if (vibrator != null)
							vibrator.vibrate(new long[]{100, 300, 100, 300}, -1);
					}else {
						// Turning vibration off cancels any running pattern and drops the cached
						// reference.
						if(vibrator != null){
							try {
								vibrator.cancel();
								vibrator = null;
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Every parse or database error ends up here and is only logged. Steps already done,
			// such as a queued receipt or a saved message, are not undone.
			LogUtil.e(TAG, "解析推送聊天json异常", e);
		}
	}

	/**
	 * Group messages are logged only: nothing is stored, acknowledged or shown.
	 */
	public static void groupChatPushHandle(final Context context,
			final String jsonStr, final IMService service) {
		LogUtil.e(TAG, "收到群消息???");
	}
	
	/**
	 * 处理序列号
	 */
	private static void handleSeq(Context context, long serverSeqId){
		//每次推送，要检测序列包是否有丢包的现象发生
		long lastSeqId = DZQPrefrence.getClientSeqId(context);
		// The next expected id just advances the stored seq, e.g. stored 10 and server 11 store
		// 11. In the gap branches the stored seq is left unchanged.
		if(serverSeqId == lastSeqId + 1l){
			LogUtil.i(TAG, "检测推送消息序列号正常");
			//正常 替换本地的seqId
			DZQPrefrence.setClientSeqId(context, serverSeqId);
		}else{
			//丢包了
			LogUtil.e(TAG, "有丢包现象出现，client seqId : " + lastSeqId + " | server seqId : " + serverSeqId);
			// Gap branch: each range saved through SeqBean covers missing ids. pullOffLineHandle
			// deletes those ranges after a successful pull.
			if(serverSeqId > lastSeqId){
				LogUtil.e(TAG, "有序列号间隙");
				
				//检测丢包的范围
				long missCount = (serverSeqId - lastSeqId - 1);
				// page is the number of whole 40-item pages missing, e.g. missCount 49 gives page
				// 1 and missCount 189 gives page 4.
				int page = (int) (missCount / 40);
				//按每页40条判断缺失的数量是否大于一页
				if(page == 0 || page == 1){
					//不足或等于一页
					
					//缺失的消息落地
					ContentValues mCv = new ContentValues();
					// For page 0 or 1 the whole gap is stored as one range, e.g. 11 to 59 for
					// stored 10 and server 60.
					mCv.put("begin", lastSeqId + 1);
					mCv.put("end", serverSeqId - 1);
					SeqBean.saveSeq(context, mCv);
					
					// With page 1 and a remainder, a second range is added, ending 41 below the
					// server id. For stored 10 and server 60 the remainder is 9, so 11 to 19 is
					// also saved, overlapping the first range.
					int last = (int) (missCount % 40);
					if(page == 1){
						//超过40个的
						if(last > 0){
							//且有不足40的余数，再落地一段区间
							ContentValues lastSv = new ContentValues();
							lastSv.put("begin", lastSeqId + 1);
							lastSv.put("end", serverSeqId - 41);
							SeqBean.saveSeq(context, lastSv);
						}
					}
				}else{
					//大于一页
					ContentValues newCv = new ContentValues();
					// For more than one page, the newest 40 missing ids form one range, and
					// everything from 0 up to just below them forms another. For stored 10 and
					// server 200 these are 160 to 199 and 0 to 159.
					newCv.put("begin", serverSeqId - 40);
					newCv.put("end", serverSeqId - 1);
					SeqBean.saveSeq(context, newCv);
					
					//尾页之前的全部落地存起来
					ContentValues mCv = new ContentValues();
					mCv.put("begin", 0);
					mCv.put("end", serverSeqId - 41);
					SeqBean.saveSeq(context, mCv);
				}
			}else{
				//服务端序列号比本地记录的小，从0开始落地一个大区间
				LogUtil.e(TAG, "序列号乱序了");
				// Also reached when the server id equals the stored one. Stored 50 with server 30
				// or 50 saves the range 0 to 1000050.
				ContentValues newCv = new ContentValues();
				newCv.put("begin", 0);
				newCv.put("end", lastSeqId + 1000000);
				SeqBean.saveSeq(context, newCv);
			}
		}
	}

	/**
	 * Relationship changes (cmdType 32819) update user rows directly, with no seq, receipt or
	 * dedupe. All other types require a seq and then run: recipient check, receipt, dedupe by
	 * notifyId, sequence check, save, per-type side effects, notification, broadcast. Unlike the
	 * chat path, the receipt is sent before the duplicate check.
	 */
	public static synchronized void notifyPushHandle(final Context context,
			final String jsonStr, final IMService service,
			JSONObject itemData, boolean isConsecutiveServerSeqId) {
		
		// Set before parsing, so malformed notifications still trigger a reload of the
		// notification list.
		DZQPrefrence.setIsNeedReloadNotify(context, true);
		try {
			
			if(itemData == null){
				itemData = new JSONArray(jsonStr).getJSONObject(0);
			}
			LogUtil.e("", "notifyJsonObject:" + itemData);
			long ctime = itemData.getLong("ctime");
			// A missing seq becomes -1, which is rejected later for every type except relationship
			// changes.
			int seqId = itemData.optInt("seq", -1);

			LogUtil.d(TAG, "push seqId ===============================> " + seqId);
			
			JSONObject content = itemData.getJSONObject("content");
			int cmdType = content.getInt("cmdType");
			if(cmdType == 32819){
				//好友关系表发生了变更
				LogUtil.v(TAG, "好友关系表发生了变更");
				JSONObject user = content.optJSONObject("user");
				// Without a user object, only the friend flag of the given uid is cleared.
				if(user == null){
					//只告知了uid，移除好友
					long uid = content.getLong("uid");
					ContentValues uVal = new ContentValues();
					uVal.put("is_friend", 0);
					UserInfoBean.updateUserInfo(context, uVal, uid);	
					LogUtil.i(TAG, "移除了好友 uid : " + uid);
				}else{
					// Every field read with get* is mandatory. One missing key throws into the
					// outer catch, and nothing is saved for this user.
					String city = user.getString("city");
					String company = user.getString("company");
					String department = user.getString("department");
					String detail = user.getString("detail");
					String email = user.getString("email");
					int fansCount = user.getInt("fansCount");
					int followCount = user.getInt("followCount");
					int friendCount = user.getInt("friendCount");
					int gender = user.getInt("gender");
					long id = user.getLong("id");
					String img = user.getString("img");
					String industry = user.getString("industry");
					int isFan = user.getInt("isFan");
					int isFollow = user.getInt("isFollow");
					int isFriend = user.getInt("isFriend");
					String jobnature = user.getString("jobnature");
					String job_category = user.getString("job_category");
					String skill_tag = user.getString("skill_tag");
					double lon = user.getDouble("lon");
					double lat = user.getDouble("lat");
					String mobile = user.getString("mobile");
					String name = user.getString("name");
					String position = user.getString("position");
					String realname = user.getString("realname");
					int status = user.getInt("status");
					String tag = user.getString("tag");
					int userType = user.getInt("type");
					String weibo = user.getString("weibo");
					String weiboid = user.getString("weiboid");
					String address = user.optString("address", "");

					String v_realName = user.getString("v_realname");
					String v_company =  user.getString("v_company");
					String v_department =  user.getString("v_department");
					String v_mobile = user.getString("v_mobile");
					
					// Takes the first character of py_name in lowercase. An empty py_name throws
					// and, through the outer catch, cancels the whole save.
					String firstLetter = user.getString("py_name").substring(0,1).toLowerCase(Locale.getDefault());
					
					
					ContentValues uVal = new ContentValues();
					uVal.put("uid", id);
					uVal.put("user_type", userType);
					uVal.put("city", city);
					uVal.put("tag", tag);
					uVal.put("jobnature", jobnature);
					uVal.put("job_category", job_category);
					uVal.put("skill_tag", skill_tag);
					uVal.put("friend_count", friendCount);
					uVal.put("attention_count", followCount);
					uVal.put("fans_count", fansCount);
					uVal.put("true_name", realname);
					uVal.put("department", department);
					uVal.put("name", name);
					uVal.put("avatar_id", img);
					uVal.put("online_status", status);
					uVal.put("sign", detail);
					uVal.put("lon", lon);
					uVal.put("lat", lat);
					uVal.put("gender", gender);
					uVal.put("company", company);
					uVal.put("position", position);
					uVal.put("industry", industry);
					uVal.put("v_realName", v_realName);
					uVal.put("v_company", v_company);
					uVal.put("v_department", v_department);
					uVal.put("v_mobile", v_mobile);
					uVal.put("mobile", mobile);
					uVal.put("email", email);
					uVal.put("weibo_id", weiboid);
					uVal.put("weibo", weibo);
					uVal.put("is_fans", isFan);
					uVal.put("is_attention", isFollow);
					uVal.put("is_friend", isFriend);
					uVal.put("first_letter", firstLetter);
					uVal.put("contact_address", address);
					
					UserInfoBean.saveOrUpdateUserInfo(context, uVal);
					
					LogUtil.i(TAG, "新增了好友 uid : " + id);
				}
			}else{
				// Every field read after this point with get* is required. A missing one aborts
				// before the receipt is queued.
				if (seqId != -1){
					

					int notifyId = content.getInt("notifyId");

					long fromUid = content.getLong("fromUid");
					String fromUserName = content.getString("fromUserName");
					String fromUserImg = content.getString("fromUserImg");
					long toUid = content.getLong("toUid");
					String text = content.getString("text");
					String html = content.optString("html","");
					// The stored text prefers html and falls back to text, while the system
					// notification always shows the plain text.
					if (CommonUtil.isEmpty(html))
						html = text;
					// dourl is optional here; a missing key leaves url null for the notification.
					String url = null;
					try {
						url = content.getString("dourl");
					} catch(Exception e){
						e.printStackTrace();
					}

					String d_img_url = content.optString("d_img_url");

					String d_name_url = content.optString("d_name_url");

					int pid = content.optInt("pid",0);

					String partyTitle = content.optString("partyTitle","");
					String partyImg = content.optString("partyImg", "");
					String partyTimetable = content.optString("partyTimetable","");

					String d_ctime = content.getString("d_ctime");
					// Keeps the first two colon-separated parts, e.g. "08:30:15" becomes "08:30".
					// If there is no colon, the index error is swallowed and the original string
					// is kept.
					try{
						String[] strings = d_ctime.split(":");
						d_ctime = strings[0] + ":" + strings[1];
					}catch (Exception e){
					}

					long d_id = content.getLong("d_id");
					String d_img = content.getString("d_img");
					String d_name = content.getString("d_name");
					String d_operType = content.getString("d_operType");
					String d_type = content.getString("d_type");

					String actionName = content.getString("actionName");
					String group = content.getString("group");

					// actionParams itself is required, while each of its entries falls back to an
					// empty string.
					JSONObject actionParams = content.getJSONObject("actionParams");
					String p_name = actionParams.optString("name","");
					String p1 = actionParams.optString("p1","");
					String p2 = actionParams.optString("p2","");
					String p3 = actionParams.optString("p3","");
					String p4 = actionParams.optString("p4","");
					String p5 = actionParams.optString("p5","");



					// A wrong recipient returns before any receipt is sent.
					if (toUid != DZQPrefrence.getMyUid(context)) {
						LogUtil.e(TAG, "服务端逻辑错误，通知发错人了");
						return;
					}


					// 向服务器发送回执
					SocketReceipt receiptObj = new SocketReceipt(context, seqId, 1);
					// Queued before the duplicate check, so a re-pushed notification is
					// acknowledged again but saved only once.
					receiptObj.seqId = service.getUniqueSequenceId();
					service.putSendQueue(receiptObj);

					//因为服务端回执不是完美的，存在丢了没收到，重复推送的情况，所以这里要判断一下
					if(NotifyBean.isNotifyExsit(context, notifyId)){
						LogUtil.w(TAG, "服务端没有收到通知回执，重复推送了。notifyId : " + notifyId);
						return;
					}
					
					// Runs after the dedupe return, so duplicates never touch the client sequence.
					if(isConsecutiveServerSeqId){
						//只有推送过来的通知才检查序列号
						handleSeq(context, seqId);
					}
					
					// 落地通知栏消息
					ContentValues nVal = new ContentValues();
					nVal.put("ctime", ctime);
					nVal.put("cmd_type", cmdType);
					nVal.put("from_uid", fromUid);
					nVal.put("from_user_name", fromUserName);
					nVal.put("from_user_img", fromUserImg);
					nVal.put("text", html);
					nVal.put("unread", 1);
					nVal.put("pid", pid);
					nVal.put("party_title", partyTitle);
					nVal.put("party_img", partyImg);
					nVal.put("party_time_table", partyTimetable);
					nVal.put("seq_id", seqId);
					nVal.put("ctime_string", d_ctime);
					nVal.put("d_id", d_id);
					nVal.put("d_img", d_img);
					nVal.put("d_name", d_name);
					nVal.put("d_oper_type", d_operType);
					nVal.put("d_type", d_type);
					nVal.put("action_name", actionName);
					nVal.put("activity_name", p_name);
					nVal.put("p1",p1);
					nVal.put("p2",p2);
					nVal.put("p3",p3);
					nVal.put("p4",p4);
					nVal.put("p5",p5);
					nVal.put("img_url",d_img_url);
					nVal.put("user_name_url",d_name_url);
					nVal.put("nt_group",group);

					// Keyed by notifyId, so a repeated id updates the existing row instead of
					// inserting a second one.
					NotifyBean.saveOrUpdate(context, nVal, notifyId);
					// 落地完成

					switch (cmdType) {
					// Side effects run only after the notification row is saved; types not listed
					// are logged and keep only that saved row.
					case 32777:
						//关注了你
						ContentValues user1Cv = new ContentValues();
						user1Cv.put("uid", fromUid);
						user1Cv.put("avatar_id", fromUserImg);
						user1Cv.put("name", fromUserName);
						user1Cv.put("is_fans", 1);
						UserInfoBean.saveOrUpdateUserInfo(context, user1Cv);
						break;
					case 32778:
						//成为好友
						ContentValues user2Cv = new ContentValues();
						user2Cv.put("uid", fromUid);
						user2Cv.put("avatar_id", fromUserImg);
						user2Cv.put("name", fromUserName);
						user2Cv.put("is_friend", 1);
						UserInfoBean.saveOrUpdateUserInfo(context, user2Cv);
						break;
					case 32780:
						//删除了好友关系
						ContentValues uVal = new ContentValues();
						uVal.put("is_friend", 0);
						UserInfoBean.updateUserInfo(context, uVal, fromUid);
						break;
					case 16389:
						//修改自己的一些用户属性
						DZQPrefrence.setIsNameOauthChanged(context, true);
						ContentValues user3Cv = new ContentValues();
						user3Cv.put("user_type", 5);
						UserInfoBean.updateUserInfo(context, user3Cv, DZQPrefrence.getMyUid(context));
						// setPackage limits the settings broadcast to receivers in this app.
						Intent notifyIntent = new Intent("action_notify_new_settings");
						notifyIntent.setPackage(context.getPackageName());
						context.sendBroadcast(notifyIntent);
						break;
					case 40988:
						//活动与我相关
						ContentValues party1Cv = new ContentValues();
						party1Cv.put("activity_id", pid);
						party1Cv.put("rel_with_me", 1);
						PartyBean.updateActivity(context,party1Cv);
						break;
					case 40989:
						//活动与我无关
						ContentValues party2Cv = new ContentValues();
						party2Cv.put("activity_id", pid);
						party2Cv.put("rel_with_me", -1);
						PartyBean.updateActivity(context,party2Cv);
						break;
					case 40990:
						//更新活动状态
						ContentValues party3Cv = new ContentValues();
						party3Cv.put("activity_id", pid);
						party3Cv.put("status", 7);
						PartyBean.updateActivity(context,party3Cv);
						break;
					default:
						LogUtil.w(TAG, "unknow cmdType");
						break;
					}


					// 弹出通知栏
					if (DZQPrefrence.isNeedMsgRemind(context)) {
						NotificationUtils.showNotification(context, null, notifyId,text,2,group,url);
					}

					// The broadcast and the message to the list fragment are sent even when the
					// reminder setting suppresses the system notification.
					context.sendBroadcast(new Intent(
							"action_notify_new_msg")
							.setPackage(context.getPackageName()));

					service.sendForActivity(null, "Tab1MsgFragment",
							100039);
				} else {
					LogUtil.e(TAG, "服务端逻辑错误 - push json 没有 key:seqId ");
				}
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "web site notify json parse error", e);
		}
	
	}

	/**
	 * 处理拉取到的离线消息
	 */
	public synchronized static void pullOffLineHandle(Context context,
			String jsonStr, IMService service, long code, SocketGetOfflineMsg mCmd) {

		try {

			// Only code 0 is processed. In that case the seq ranges covered by this pull are
			// deleted first, so they stay deleted even if the JSON below fails to parse; other
			// codes are logged and the ranges are kept.
			if (code == 0) {
				LogUtil.i(TAG, "开始循环处理离线消息");
				
				//先把序列号清掉
				SeqBean.deleteSeq(context, mCmd.begin, mCmd.end);
				
				JSONObject mainObj = new JSONObject(jsonStr);
				
				long curMsgSeq = mainObj.getLong("curMsgSeq");
				// The stored client seq jumps to the server's current seq, so the next pushed item
				// is compared against it in handleSeq.
				DZQPrefrence.setClientSeqId(context, curMsgSeq);
				
				JSONArray mArray = mainObj.getJSONArray("messages");
				int len = mArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject curObj = mArray.getJSONObject(i);
					int status = curObj.getInt("status");
					
					// Items with status 3 are skipped before their type is read.
					if(status == 3){
						//离线消息里，status为3的忽略
						continue;
					}
					
					int type = curObj.getInt("type");
					// -100 marks a missing friendReqStatus. Notifications that carry any non-zero
					// value are skipped; a value of 0 or no value passes.
					if(type == 5){
						JSONObject content = curObj.getJSONObject("content");
						int friendReqStatus = content.optInt("friendReqStatus", -100);
						if(friendReqStatus != -100 && friendReqStatus != 0){
							//带有非0的friendReqStatus的通知直接忽略
							continue;
						}
					}
					
					
					// Each item is passed as curObj, so jsonStr is not re-parsed. Passing false
					// skips handleSeq, since the seq was reset above. The nested synchronized
					// calls re-enter the same class lock.
					if ( type == 0) {
						//聊天消息
						PushHandle.chatPushHandle(context, jsonStr, service, curObj, false);
						
					} else if ( type == 5) {
						//通知消息 走push 通知的处理逻辑
						PushHandle.notifyPushHandle(context, jsonStr, service, curObj, false);
					} else {
						LogUtil.e(TAG, "拉取离线消息返回数据类型异常 type : " + type);
					}
				}
			} else {
				// Each handler catches its own exceptions, so one bad item does not stop the loop.
				// Only errors in the batch envelope reach the catch below.
				LogUtil.e(TAG, "解析拉取离线消息json   code : " + code);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "解析拉取离线消息json异常", e);
		}
	}
	
	/**
	 * Used only for incoming messages, so the sender uid fills both friend_uid and send_uid. The
	 * seq_id written here is what chatPushHandle's duplicate check reads.
	 */
	static void saveChatMsg(Context context, String content, long fromUid, int type, String sendTime, int seqId, int contentType){
		//通用方法保存消息
		ContentValues mVal = new ContentValues();
		mVal.put("content", content);
		mVal.put("friend_uid", fromUid);
		mVal.put("msg_type", type);
		mVal.put("send_time", sendTime);
		mVal.put("send_uid", fromUid);
		mVal.put("seq_id", seqId);
		mVal.put("content_type", contentType);
		ChatMsgBean.saveChatMsg(context, mVal);
	}

	/**
	 * Shows the chat notification with the sender's cached avatar when one is available. Otherwise
	 * it downloads the avatar on a new thread and shows the notification from the callback. The
	 * in-app broadcast and fragment message are sent only when service is non-null.
	 */
	static void showNotification(final Context context, final long fromUid, final int contentType, final String content, final IMService service,final String url){

		try {

			// contentType 1 replaces the text with the same placeholder label used for the chat
			// preview.
			String msg = content;
			if(contentType == 1){
				msg = "【图片】";
			}
			
			String avatarId = UserInfoBean.getUserAvatarId(context, fromUid);
			if(avatarId != null){

				// The cache file name is the avatar id up to its first dot, e.g. "abc.png" becomes
				// "abc".
				File imgFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, avatarId.split("\\.")[0]);
				// A missing or empty cached file triggers a download; otherwise the notification
				// is shown at once from the file.
				if(!imgFile.exists() || imgFile.length() <= 0){
					//如果图片文件不存在，或者大小问题
					final String userAvatarId = avatarId;
					final String notifyText = msg;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The URL uses the small size on both sides of the "x" and the full
							// avatar id, including its extension.
							String imgUrl = ProtocolConstants.BASE_DOWNLOAD_URL + "/" + DZQConstant.SMALL_SIZE_DIP + "x" + DZQConstant.SMALL_SIZE_DIP + "_" + userAvatarId;
							FileDownloader downloader = new FileDownloader();
							downloader.getForBytes2(imgUrl, 3, 1000, new FileDownloader.HttpDownloadListener(){

								@Override
								public void onDownloadFail(String url) {
									try {
										if (DZQPrefrence.isNeedMsgRemind(context)) {
											NotificationUtils.showNotification(context,
													null, fromUid, notifyText,1,null,null);
										}
									} catch (Exception e) {
										LogUtil.e(TAG, "show notification error", e);
									}
									
									if (service != null) {
										context.sendBroadcast(new Intent(
												"action_notify_new_msg")
												.setPackage(context
														.getPackageName()));

										service.sendForActivity(null,
												"Tab1MsgFragment",
												100040);
									}
								}

								@Override
								public void onDownloadFinish(byte[] info, String url,
										boolean recyclable, String mime) {
									
									// Bytes that do not decode to a bitmap are handled through
									// onDownloadFail, which shows the notification without an
									// image.
									Bitmap bitmap = BitmapFactory.decodeByteArray(info, 0, info.length);
									if(bitmap != null){
										File bmpFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, userAvatarId.split("\\.")[0]);
										
										FileOutputStream out = null;
										try {
											// The file is always written as JPEG at quality 100
											// under the extension-less name. A write failure is
											// only logged, and the notification still uses the
											// in-memory bitmap.
											out = new FileOutputStream(bmpFile);
											bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
										} catch (Exception e) {
											LogUtil.e(TAG, "save bitmap to file error", e);
										} finally{
											if(out != null){
												try {
													out.close();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
										
										try {
											if (DZQPrefrence.isNeedMsgRemind(context)) {
												NotificationUtils.showNotification(context,
														bitmap, fromUid, notifyText,1,null,null);
											}
										} catch (Exception e) {
											LogUtil.e(TAG, "show notification error", e);
										}
										
										if (service != null) {
											context.sendBroadcast(new Intent(
													"action_notify_new_msg")
													.setPackage(context
															.getPackageName()));

											service.sendForActivity(null,
													"Tab1MsgFragment",
													100040);
										}
									}else{
										onDownloadFail(url);
									}
								}
								
							});
						}
					}).start();
				}else{
					// decodeFile runs on the calling thread, since the cached file already exists.
					if (DZQPrefrence.isNeedMsgRemind(context)) {
						NotificationUtils.showNotification(context,
								BitmapFactory.decodeFile(imgFile.getAbsolutePath()), fromUid, msg,1,null,null);
					}
					
					if (service != null) {
						context.sendBroadcast(new Intent(
								"action_notify_new_msg")
								.setPackage(context
										.getPackageName()));

						service.sendForActivity(null,
								"Tab1MsgFragment",
								100040);
					}
				}
				
			}else{
				// With no avatar id, the notification is shown without an image and no download is
				// attempted.
				LogUtil.w(TAG, "没有头像信息");
				if (DZQPrefrence.isNeedMsgRemind(context)) {
					NotificationUtils.showNotification(context,
							null, fromUid, msg,1,null,null);
				}
				
				if (service != null) {
					context.sendBroadcast(new Intent(
							"action_notify_new_msg")
							.setPackage(context
									.getPackageName()));

					service.sendForActivity(null,
							"Tab1MsgFragment",
							100040);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "弹出通知栏逻辑异常", e);
		}
	
	
	}
}
