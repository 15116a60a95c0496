/*
 * Processes pushed and offline IM payloads of two kinds, chat messages and web-site notifications.
 * It parses their JSON, stores them through the bean and DAO helpers, sends receipt commands to
 * the IMService, and raises notification-bar entries, broadcasts, sound and vibration.
 * handleOfflineMessages walks a "messages" array and sends type 0 to handleChatMessage and type 5
 * to handleNotifyMessage with validate false. Callers passing validate true also run
 * checkSeqIdAndFillGap, which compares the incoming seq with the last stored sequence id and
 * records missing ranges as SeqBean rows. The static vibrator and mediaPlayer are shared across
 * calls, created lazily and released when the matching setting is off.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.service.IMService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public handlers are static synchronized, so they lock on this class object and run one at a
 * time against the shared prefs, beans and the static sound and vibration objects.
 */
public class PushMessageHandler {
	/**
	 * Fetched lazily on the first vibrating message and kept until vibration is turned off.
	 */
	private static  Vibrator vibrator;
	/**
	 * Made once from the system notification sound and reused until sound is turned off, when it
	 * is released and set back to null.
	 */
	private static MediaPlayer mediaPlayer;

	
	/**
	 * 检测seqId是否连续
	 * @param context
	 * @param seqId
	 */
	private static void checkSeqIdAndFillGap(Context context,long seqId) {
		//2 、判断序列号是否连续
		long clientSeqId = UserPrefs.getLastSeqId(context);
		// A seq is in order only when it is exactly one above the stored value. For example,
		// stored 100 and incoming 101 sets the stored id to 101.
		if (seqId == (clientSeqId+1)) {
			AppLogger.info("PushHandle","检测推送消息序列号正常");
			
			//正常操作 ，更新序列号
			UserPrefs.setLastSeqId(context, seqId);
			
		}else {
			// None of the out-of-order branches below update the stored last seq id; they only
			// insert SeqBean ranges.
			AppLogger.error("PushHandle", "有丢包现象出现，"
					+ "client seqId : "+clientSeqId+" | server seqId : "+seqId);
			//出现序列号不连续的情况
			//1、是否有序列号差值出现
			if (seqId >clientSeqId) {
				//1.1 先发现有序列号间隙差 
				AppLogger.error("PushHandle","有序列号间隙");
				//服务端序列号-客户端序列号  =缺失的序列号
				long miss = seqId-clientSeqId-1;
				// miss counts the skipped ids and nums counts whole blocks of 40. Client 100 and
				// server 130 give miss 29 and nums 0; client 100 and server 150 give miss 49 and
				// nums 1.
				int nums = (int) (miss/40L);
				
				
				// nums 0 or 1 means fewer than 80 ids are missing. The whole gap clientSeqId+1 ..
				// seqId-1 is stored as one range, for example 101..129 when the client is at 100
				// and the server at 130.
				if (nums==0||nums==1) {
					//补充一个时间线
					ContentValues beginSeqBean = new ContentValues();
					beginSeqBean.put("begin", clientSeqId+1);
					beginSeqBean.put("end", seqId - 1);
					SeqBean.insert(context, beginSeqBean);
					//更新完毕，最后再看是否有第二个包,并且补充第二个包，尾包
					
					int lastNum =(int)(miss % 40L);
					// lastNum is miss modulo 40. With client 100 and server 150 it is 9, so a
					// second range 101..109 (150-41) is inserted after the 101..149 range.
					if (nums == 1 && lastNum > 0) {
						//需要补充一个包
						ContentValues seqBean = new ContentValues();
						seqBean.put("begin", clientSeqId+1);
						seqBean.put("end", seqId - 41);
						SeqBean.insert(context, seqBean);
					}
				}else {
					//需要2个包 或以上
					
					//补充一个尾包， server  end -40 到 server end - 1
					
					ContentValues seqBean = new ContentValues();
					// With 80 or more missing ids two rows are written: the last 40 ids and
					// everything from 0 up to just before them. Client 100 and server 300 give
					// 260..299 and 0..259.
					seqBean.put("begin", seqId - 40);
					seqBean.put("end", seqId - 1);
					SeqBean.insert(context, seqBean);

					//补充一个头部 0 到 seqId  -41
					ContentValues seqBean1 = new ContentValues();
					seqBean1.put("begin", 0);
					seqBean1.put("end", seqId -41);
					SeqBean.insert(context, seqBean1);
				}
			}else {
				//1.2 序列号乱序
				AppLogger.error("PushHandle", "序列号乱序了");
				//生成序列  0 到 当前序列号 + 100w
				ContentValues seqBean1 = new ContentValues();
				// Reached when seqId is not above the stored id, including an equal id. A range is
				// stored from 0 to the stored id plus 1000000, for example 0..1000500 when the
				// stored id is 500.
				seqBean1.put("begin", 0);
				seqBean1.put("end",clientSeqId+1000000 );
				SeqBean.insert(context, seqBean1);
			}
		}
	
	}
	/**
	 * Only logs; the group payload is not parsed or stored.
	 */
	public static void handleGroupMessage(Context context,String result, IMService service) {
		AppLogger.error("PushHandle", "收到群消息???");
	}

	/**
	 * 消息类型 待扩展 暂时其他消息丢弃
	 */
	public synchronized static void handleOfflineMessages(Context context, String result, IMService service,
			long code, OfflineMsgCmd offlineMsgCmd){
		try
		{
			// A code of 0 means the pull succeeded. Any other code is only logged, and the SeqBean
			// range stays in place.
			if (code == 0L)
			{
				AppLogger.info("PushHandle", "开始循环处理离线消息");
				// The pulled range is removed from SeqBean before the JSON is parsed, so it is
				// gone even if parsing later throws.
				SeqBean.delete(context, offlineMsgCmd.begin, offlineMsgCmd.end);
				// 处理离线消息： 根据type 做不同处理
				int size = 0;
				JSONObject jsonObject = new JSONObject(result);
				long curMsgSeqId = jsonObject.getLong("curMsgSeq");
				// The stored last seq id jumps to the server's curMsgSeq before any message is
				// handled, and the messages are then passed with validate false so they don't move
				// it again.
				UserPrefs.setLastSeqId(context, curMsgSeqId);
				JSONArray jArray = jsonObject
						.getJSONArray("messages");
				size = jArray.length();
				for (int i = 0; i < size; i++)
				{
					jsonObject = jArray.getJSONObject(i);
					int status = jsonObject.getInt("status");
					// Entries with status 3 are skipped.
					if (status != 3)
					{
						int type = jsonObject.getInt("type");
                        // For a type 5 entry, a friendReqStatus field that is present and not 0
                        // drops the entry. When the field is absent, optInt returns the -100
                        // default and the entry goes on as usual.
                        if (type == 5) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                            int tmpInt = jsonObject1.optInt("friendReqStatus", -100);
                            if (tmpInt != -100) {
                                if (tmpInt == 0) {  //0 表示加好友已同意，照常处理

                                } else {
                                    continue; // 其他 status 不保存至本地
                                }
                            }
                        }

                        if (type == 0)
						{
							// The parsed element is passed in, so handleChatMessage does not
							// reparse result. Its own exceptions are caught inside it and don't
							// stop this loop.
							handleChatMessage(context, result, service, jsonObject, false);
						} else if (type == 5)
						{
							handleNotifyMessage(context, result, service, jsonObject, false);
						} else
						{
							AppLogger.error("PushHandle", "拉取离线消息返回数据类型异常 type : " + type);
						}
					}
				}
			} else
			{
				AppLogger.error("PushHandle", "解析拉取离线消息json   code : " + code);
			}
		} catch (JSONException e)
		{
			// A malformed field stops the loop at that element; messages handled before it stay
			// saved.
			AppLogger.info("PushHandle", "解析拉取离线消息json异常", e);
		}
	}
	
	/**
	 * 处理web网站推送的通知消息
	 * @param context
	 * @param result
	 * @param service
	 * @param jsonObject
	 * @param validate
	 */
	public synchronized static void handleNotifyMessage(Context context, String result, IMService service,
	                                                    JSONObject jsonObject, boolean validate){
		//4、打标记，我有通知消息
		UserPrefs.setHasNewNotify(context, true);
		try
		{
			// For a direct push, result is a JSON array and only its first element is used.
			if (jsonObject == null) {
				JSONArray jsonArray = new JSONArray(result);
				jsonObject = jsonArray.getJSONObject(0);
			}
			
			long timestamp = jsonObject.getLong("ctime");
			// seq is optional here and defaults to -1. The -1 is checked only after the
			// friend-change case below.
			int seqId = jsonObject.optInt("seq",-1);
AppLogger.debug("PushHandle", "push seqId ===============================> "+ seqId);
			JSONObject jsonObject1 = jsonObject.getJSONObject("content");//content结构体
			Log.e("PushHandle","notifyJsonObject:"+ jsonObject1);

			// cmdType chooses the branch: 32819 updates the friend list only, a missing seq is
			// rejected, and every other value is stored as a notification.
			int cmdUri = jsonObject1.getInt("cmdType");//cmdUri
			
			//加好友 
			if (cmdUri == 32819) {
				// This path sends no receipt, stores nothing in NotifyBean and does not check seq.
				AppLogger.verbose("PushHandle", "好友关系表发生了变更");
				//关系链消息
				JSONObject jo = jsonObject1.optJSONObject("user");
				// With no "user" object the change is a removal, and is_friend is set to 0 for the
				// given uid.
				if(jo==null){
					long uid = jsonObject1.getLong("uid");
					ContentValues values = new ContentValues();
					values.put("is_friend", 0);
					UserInfoBean.updateUserInfo(context, values, uid);
					AppLogger.info("PushHandle","移除了好友"+
					" uid : "+uid);
				}else{
					// These getX calls throw JSONException when a key is missing, which drops to
					// the outer catch without saving anything. Only address is optional.
					String city = jo.getString("city");
					String company=jo.getString("company");
					String department=jo.getString("department");
					String detail=jo.getString("detail");
					String email=jo.getString("email");
					int fansCount=jo.getInt("fansCount");
					int followCount=jo.getInt("followCount");
					int friendCount=jo.getInt("friendCount");
					int gender=jo.getInt("gender");
					long id=jo.getLong("id");
					String img=jo.getString("img");
					String industry=jo.getString("industry");
					int isFan=jo.getInt("isFan");
					int isFollow=jo.getInt("isFollow");
					int isFriend=jo.getInt("isFriend");
					String jobnature=jo.getString("jobnature");
					double lon=jo.getDouble("lon");
					double lat=jo.getDouble("lat");
					String mobile=jo.getString("mobile");
					String name=jo.getString("name");
					String position=jo.getString("position");
					String realname=jo.getString("realname");
					int status=jo.getInt("status");
					String tag=jo.getString("tag");
					int type=jo.getInt("type");
					String weibo=jo.getString("weibo");
					String weiboid=jo.getString("weiboid");
					String address=jo.optString("address","");
					
					//新擴展字段
					String v_realName=jo.getString("v_realname");
					String v_company=jo.getString("v_company");
					String v_department=jo.getString("v_department");
					String v_mobile=jo.getString("v_mobile");
					
					String pyname=jo.getString("py_name");
					// An empty py_name makes substring throw; the outer catch(Exception) logs it
					// and the user is not saved.
					String first_letter = pyname.substring(0, 1).toLowerCase(Locale.getDefault());
					
					ContentValues values = new ContentValues();
					values.put("uid", id);
					values.put("user_type", type);
					values.put("city", city);
					values.put("tag", tag);
					values.put("jobnature", jobnature);
					values.put("friend_count", friendCount);
					values.put("attention_count", followCount);
					values.put("fans_count", fansCount);
					values.put("true_name", realname);
					values.put("department", department);
					values.put("name", name);
					values.put("avatar_id", img);
					values.put("online_status", status);
					values.put("sign", detail);
					values.put("lon", lon);
					values.put("lat", lat);
					values.put("gender", gender);
					values.put("company", company);
					values.put("position", position);
					values.put("industry", industry);
					values.put("v_realName", v_realName);
					values.put("v_company", v_company);
					values.put("v_department", v_department);
					values.put("v_mobile", v_mobile);
					values.put("mobile", mobile);
					values.put("email", email);
					values.put("weibo_id", weiboid);
					values.put("weibo", weibo);
					values.put("is_fans", isFan);//注意数据库取出来0/1
					values.put("is_attention", isFollow);//注意数据库取出来0/1
					values.put("is_friend", isFriend);//注意数据库取出来0/1
					values.put("first_letter", first_letter);
					values.put("contact_address", address);
					UserInfoBean.saveOrUpdateUserInfo(context, values);
					AppLogger.info("PushHandle","新增了好友"+
					" uid : "+id);
				}
				
			}else if(seqId==-1){
					// Every non-friend-change notification needs a seq, because it is sent back in
					// the receipt and stored as seq_id.
					AppLogger.error("PushHandle", "服务端逻辑错误 - push json 没有 key:seqId ");
			}else
				{
					/*******************通知消息*************************/
					
					int notifyId = jsonObject1.getInt("notifyId");//通知的唯一id
					/*存储本地*/
					long from = jsonObject1.getLong("fromUid");
					String fromUserName = jsonObject1.getString("fromUserName");
					String fromUserImg = jsonObject1.getString("fromUserImg");
					long to = jsonObject1.getLong("toUid");

					String content = jsonObject1.getString("text");
					String text = jsonObject1.optString("html", "");
					// The html field is preferred, and the plain text is used when html is absent
					// or empty. The plain text still becomes the notification-bar message.
					if (StringUtil.isEmpty(text)) {
						text = content;
					}

					String uri=null;
                    // dourl is optional. When it is missing, uri stays null and is passed as null
                    // to the notification.
                    try {
                        uri = jsonObject1.getString("dourl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

					String imgUrl = jsonObject1.optString("d_img_url");
					String userNameUrl = jsonObject1.optString("d_name_url");
					
					int pid = jsonObject1.optInt("pid", 0);
					String party_title = jsonObject1.optString("partyTitle", "");
					String party_img = jsonObject1.optString("partyImg", "");
					String party_time_table = jsonObject1.optString("partyTimetable", "");
					
					String dCtime = jsonObject1.getString("d_ctime");
					try {
						// Keeps the first two colon-separated parts, so "10:30:45" becomes
						// "10:30". A value without a colon throws on split[1], the exception is
						// swallowed, and the original string is kept.
						String[] split = dCtime.split(":");
						dCtime = split[0]+":"+split[1];
					} catch (Exception e) {
					}
					long d_id = jsonObject1.getLong("d_id");
					String d_img = jsonObject1.getString("d_img");
					String d_name = jsonObject1.getString("d_name");
					String d_operType = jsonObject1.getString("d_operType");
					String d_type = jsonObject1.getString("d_type");
					
					
					String action = jsonObject1.getString("actionName");
					String groupName = jsonObject1.getString("group");
					
					JSONObject jsonObject_activityParams = jsonObject1.getJSONObject("actionParams");
					String activity_name = jsonObject_activityParams.optString("name", "");
					String p1 = jsonObject_activityParams.optString("p1", "");
					String p2 = jsonObject_activityParams.optString("p2", "");
					String p3 = jsonObject_activityParams.optString("p3", "");
					String p4 = jsonObject_activityParams.optString("p4", "");
					String p5 = jsonObject_activityParams.optString("p5", "");
					
					
					// The recipient check runs after all fields are parsed. A wrong recipient
					// returns before any receipt is sent.
					if (to!=UserPrefs.getMyUid(context)) {
						AppLogger.error("PushHandle","服务端逻辑错误，通知发错人了");
						return;
					}
					
					//通知消息5、回执
					SocketReceiptCmd cmd = new SocketReceiptCmd(context, seqId,1);
					// The receipt is built with the notification seq and kind 1 (chat receipts use
					// 2). Its own seqId is then taken from the service's generator.
					cmd.seqId = service.generateSeqId();
					service.addRequest(cmd);
					
					//判断这条通知消息是否已经保存过本地
					if(NotifyBean.exists(context, notifyId)){
						// A repeated notifyId returns here, after the receipt has been queued, so
						// duplicates are still acknowledged but not stored or shown again.
						AppLogger.warn("PushHandle", 
								"服务端没有收到通知回执，重复推送了。notifyId : "+notifyId);
						return;
					}
					
					
					
					
					//通知消息
					if (validate) {
						// The gap check comes after the duplicate test, so a repeated push cannot
						// record a false gap.
						checkSeqIdAndFillGap(context, seqId);
					}
					ContentValues values = new ContentValues();
					values.put("ctime", timestamp);
					values.put("cmd_type", cmdUri);
					values.put("from_uid", from);
					values.put("from_user_name", fromUserName);
					values.put("from_user_img", fromUserImg);
					values.put("text", text);//通知消息文本 
					
					// Each new notification is stored as unread.
					values.put("unread", 1);
					
					
					values.put("pid", pid);
					values.put("party_title", party_title);
					values.put("party_img", party_img);
					values.put("party_time_table", party_time_table);
					
					values.put("seq_id", seqId);
					values.put("ctime_string", dCtime);
					
					
					values.put("d_id", d_id);
					values.put("d_img", d_img);
					values.put("d_name", d_name);
					values.put("d_oper_type", d_operType);
					values.put("d_type", d_type);

					values.put("action_name", action);
					values.put("activity_name", activity_name);
					values.put("p1", p1);
					values.put("p2", p2);
					values.put("p3", p3);
					values.put("p4", p4);
					values.put("p5", p5);
				
					values.put("img_url", imgUrl);
					values.put("user_name_url", userNameUrl);
					values.put("nt_group", groupName);
					
					// Rows are keyed by notifyId. A row is only reached when no row with that id
					// already existed.
					NotifyBean.saveOrUpdate(context, values, notifyId);
					
					// Some cmdTypes also update related tables after the notification is saved.
					// Unknown ones are logged, but the notification is still shown and broadcast.
					switch (cmdUri) {
						case 40988:{
								//有人成为你的会议管理员；
								ContentValues cValues = new ContentValues();
								// pid is taken from the optional "pid" field and defaults to 0
								// when absent.
								cValues.put("activity_id", pid);
								cValues.put("rel_with_me", 1);
								PartyBean.updateActivity(context, cValues);
						}
							break;
						case 40989:{
								//您被取消会议管理员;
								ContentValues cValues = new ContentValues();
								cValues.put("activity_id", pid);
								// rel_with_me is set to -1 here, against 1 in the case above.
								cValues.put("rel_with_me", -1);
								PartyBean.updateActivity(context, cValues);
						}
						
							break;
						case 40990:{
								//会议发布成功，等待管理员审核
								ContentValues cValues = new ContentValues();
								cValues.put("activity_id", pid);
								// The activity's status is set to 7.
								cValues.put("status", 7);
								PartyBean.updateActivity(context, cValues);
						}
						
							break;
							
						case 32780://解除好友关系
							// Clears the friend flag for the sender of the notification.
							ContentValues cValues = new ContentValues();
							cValues.put("is_friend", 0);
							UserInfoBean.updateUserInfo(context, cValues, from);
							break;
						case 32777://关注；
							// Upserts the sender with name and avatar and marks them as a fan.
							ContentValues v1 = new ContentValues();
							v1.put("uid", from);
							v1.put("avatar_id", fromUserImg);
							v1.put("name", fromUserName);
							v1.put("is_fans", 1);
							UserInfoBean.saveOrUpdateUserInfo(context, v1);
							break;
						case 32778://同意添加好友；
							ContentValues v2 = new ContentValues();
							v2.put("uid", from);
							v2.put("avatar_id", fromUserImg);
							v2.put("name", fromUserName);
							v2.put("is_friend", 1);
							UserInfoBean.saveOrUpdateUserInfo(context, v2);
							break;
						// Sets the new-settings flag, changes the current user's own user_type to
						// 5, and broadcasts action_notify_new_settings to this package only.
						case 16389:
							UserPrefs.setNewSettingsFlag(context, true);
							ContentValues values_expert = new ContentValues();
							values_expert.put("user_type", 5);
							UserInfoBean.updateUserInfo(context, values_expert, UserPrefs.getMyUid(context));
							
							Intent intent_expert = new  Intent("action_notify_new_settings");
							intent_expert.setPackage(context.getPackageName());
							context.sendBroadcast(intent_expert);
							break;
						default:
							AppLogger.warn("PushHandle", "unknow cmdType");
				}
				// The bar entry uses notifyId as its id and kind 2, and carries the group name and
				// the optional uri.
				if (UserPrefs.isNotificationEnabled(context)) 
				{
					NotificationHelper.showNotification(context, null, notifyId, content, 2, groupName, uri);
				}
				
				//发送广播
				context.sendBroadcast(new Intent("action_notify_new_msg").setPackage(context.getPackageName()));
				// Message code 100039 goes to the handler registered as Tab1MsgFragment.
				service.sendMessage(null, "Tab1MsgFragment", 100039);
			}
		
		
		}catch(Exception e)
		{
			// Any failure is logged. The hasNewNotify flag set before the try and any receipt
			// already queued are not undone.
			AppLogger.info("PushHandle", "web site notify json parse error", e);
		}
	}

	/**
	 * 弹出聊天消息通知栏
	 */
	static void showNotificationBar(Context context, long uid, int contentType, String text, IMService service, String activityImg)
	{
		try
		{
			// Image messages (contentType 1) show a picture placeholder instead of their content.
			if (contentType == 1)
				text = "【图片】";
			// The avatar id comes from the user row for the given uid.
			String myAvatarId = UserInfoBean.getUserAvatarId(context, uid);
			if (myAvatarId != null)
			{
				// 头像文件可能不存在或为空，此时先下载
				String[] split = myAvatarId.split("\\.");
				// The cached file name is the avatar id up to its first dot, for example "abc.jpg"
				// becomes "abc" under AVATAR_DIR.
				File file = new File(ImageDefaults.AVATAR_DIR, split[0]);

				// A missing or empty cached file is not decoded; the ImageDownloadTask path is
				// taken instead.
				if (file.exists() && file.length() > 0)
				{
					if (UserPrefs.isNotificationEnabled(context)){
						NotificationHelper.showNotification(context, BitmapFactory.decodeFile(file.getAbsolutePath()), uid, text, 1, null, null);
					}
					// The broadcast and the 100040 message need a service, so a null service shows
					// only the bar entry.
					if (service != null){
						context.sendBroadcast(new Intent("action_notify_new_msg").setPackage(context.getPackageName()));
						service.sendMessage(null, "Tab1MsgFragment", 100040);
					}
				} else
				{
					// Runs on a new thread and receives the same uid, text and service.
					new Thread(new ImageDownloadTask(myAvatarId, context, uid, text, service)).start();
				}
			} else
			{
				// Without an avatar id the entry is shown with a null bitmap.
				AppLogger.warn("PushHandle", "没有头像信息");

				if (UserPrefs.isNotificationEnabled(context)){
					NotificationHelper.showNotification(context, null, uid, text, 1, null, null);
				}
				if (service != null)
				{
					context.sendBroadcast(new Intent("action_notify_new_msg").setPackage(context.getPackageName()));
					service.sendMessage(null, "Tab1MsgFragment", 100040);
				}
			}
		} catch (Exception e)
		{
			AppLogger.info("PushHandle", "弹出通知栏逻辑异常", e);
		}
	}

	/**
	 * 保存推送消息
	 */
	static void saveChatMessage(final Context context, String chatText, long fromUid, int type, String ctimeString, int seqId, int contentType)
	{
		//保存聊天消息
		ContentValues cValues = new ContentValues();
		// friend_uid and send_uid both hold the sender, because only incoming messages are saved
		// here.
		cValues.put("content", chatText);
		cValues.put("friend_uid", fromUid);
		cValues.put("msg_type", type);
		cValues.put("send_time", ctimeString);
		cValues.put("send_uid", fromUid);
		cValues.put("seq_id", seqId);
		cValues.put("content_type", contentType);
		ChatMsgDao.insertChatMsg(context, cValues);
	}

	/**
	 * print json: {"seq":1,"type":0,"from":
	 * 12345,"to":67890, "ctype":0(0表示文本，1表示图片)"content"
	 * :"hello","ctime":1427789070}
	 */
	public synchronized static void handleChatMessage(final Context context, String result, IMService service,
	                                                  JSONObject jsonObject, boolean validate)
	{
		// Set before parsing, so it stays set even when the payload fails to parse or is dropped
		// below.
		UserPrefs.setHasNewChat(context, true);
		try
		{
			//第一步 获取seqId
			if (jsonObject == null) {
				// For a direct push, result is a JSON array and only its first element is used.
				JSONArray jsonArray = new JSONArray(result);
				jsonObject = jsonArray.getJSONObject(0);
			}
			
			// Unlike notifications, seq is required, and a missing key ends the call in the catch.
			int seqId = jsonObject.getInt("seq");
			AppLogger.debug("PushHandle", "push seqId ===============================> "+ seqId);
			
			String chatText = jsonObject.getString("content");
			long from = jsonObject.getLong("from");
			long to = jsonObject.getLong("to");

			
			//保存本地，判断是否重复推送，已经推送过，就不处理了
			if(ChatMsgDao.existsSeqId(context, seqId)){
				// Duplicates are detected by seq in the chat table and ignored, with no new
				// receipt.
				AppLogger.warn("PushHandle", 
						"服务端没有收到消息回执，重复推送了。seqId : "+seqId);
				return;
			}
			
			if (validate) {
				// The gap check runs before the sender and recipient tests, so the client's own
				// echoed messages still advance or gap-check the stored seq.
				checkSeqIdAndFillGap(context, seqId);
			}
			
			//保存前忽略推送消息（自己发出的消息）
			if (from == UserPrefs.getMyUid(context)) {
				// Messages sent by the current user are dropped without a receipt.
				AppLogger.debug("PushHandle","忽略该推送消息");
				return;
			}
			if (to!=UserPrefs.getMyUid(context)) {
				AppLogger.error("PushHandle","服务端逻辑错误，聊天消息发错人了");
				return;
			}
			
			/********************聊天消息 4、回执给服务端********************/
			SocketReceiptCmd cmd = new SocketReceiptCmd(context, seqId,2);
			// Receipt kind 2 marks a chat message. It is queued before the friend filter, so
			// filtered messages are acknowledged but never stored.
			cmd.seqId = service.generateSeqId();
			service.addRequest(cmd);
			/**************************************************/
			
			//对非好友过滤
			if (UserPrefs.isOnlyFriendMsgEnabled(context)) {
				UserInfoBean imuserBean = UserInfoBean.getUserInfo(context, from);
				// An unknown sender (null row) passes the filter. A known sender passes only as a
				// friend or a followed user.
				boolean isF = imuserBean==null||imuserBean.isMyFriend==1 ||  imuserBean.isMyAttention == 1;
				if (!isF) {
					return;
				}
			}
			
			
			
			int type = jsonObject.getInt("type");
			long ctime = jsonObject.getLong("ctime");
			//增加图片类型
			int contentType = jsonObject.getInt("ctype");
			// ctime is in seconds and is multiplied by 1000 for Date. It is formatted as month-day
			// hour:minute in the default locale.
			String ctimeString = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault()).format(new Date(ctime*1000));
			
			
			//如果数据库中没有，就去拉取
			if (!UserInfoBean.isUserExsit(context, from)) {
				// An unknown sender gets a stub user row with the preview and an unread count of
				// 1. The message itself is not saved on this path; the detail request carries its
				// fields to UserInfoPushTask.
				ContentValues uv2 = new ContentValues();
				uv2.put("uid", from);
				
				
				if (contentType == 1) {
					uv2.put("last_chat_msg", "【图片】");
				}else {
					uv2.put("last_chat_msg", chatText);
				}
				

				uv2.put("last_chat_msg_time", ctime*1000);
				uv2.put("unread_chat_count", 1);
				UserInfoBean.saveUserInfo(context, uv2);
				AppLogger.info("PushHandle", "有陌生人消息，现在去拉取他的个人信息");
				// 调用拉取用户信息的接口
				UserDetailCmd cmd3 = new UserDetailCmd(context , from);
				cmd3.seqId = service.generateSeqId();
				cmd3.notifyOnFinish = true;
				// notifyOnFinish is set and the listener gets the whole message, so the request's
				// completion can finish handling it.
				cmd3.setListener(new UserInfoPushTask(context, from, chatText, type, ctimeString, seqId, contentType, service));
				service.addRequest(cmd3);
			}else {
				//保存消息到数据库，更新会话消息
				String webChatContent="";
				// The message is saved before the preview is built, so a failing news payload
				// below leaves the message stored but the conversation row unchanged.
				saveChatMessage(context, chatText, from, type, ctimeString, seqId, contentType);
				//用户还存在，更新会话信息
				ContentValues contentValues = new ContentValues();
				
				if (contentType == 1) {
					contentValues.put("last_chat_msg", "【图片】");
				}else if (contentType == 4) {
					
					// For contentType 4 the content is JSON. A missing articles array or empty
					// first article falls back to the default title and leaves webChatContent
					// empty.
					JSONObject jsonObject3 = new JSONObject(chatText);
					JSONArray articles = jsonObject3.optJSONArray("articles");
					if (articles!=null) {
						JSONObject articlejsonobject = articles.optJSONObject(0);
						if (articlejsonobject!=null) {
							String title = articlejsonobject.optString("title", "星河新闻");
							contentValues.put("last_chat_msg", title);
							webChatContent = title;
						}else {
							AppLogger.error("PushHandle", "news json array length is 0");
							contentValues.put("last_chat_msg", "星河新闻");
						}
					}else {
						AppLogger.error("PushHandle", "news json unexpect, (key:articles) value is null");
						contentValues.put("last_chat_msg", "星河新闻");
					}
				}else {
					contentValues.put("last_chat_msg", chatText);
				}
				
				
				
				contentValues.put("last_chat_msg_time", ctime*1000);
				
				// While the chat with this sender is open, the unread count is reset to 0.
				// Otherwise it is the stored count plus one.
				if (UserPrefs.getCurrentChatUid(context) == from) {
					contentValues.put("unread_chat_count", 0);
				}else {
					int unRead = UserInfoBean.getUnReadChatMsgCount(context, from)+1;
					contentValues.put("unread_chat_count", unRead);
				}
				UserInfoBean.updateUserInfo(context, contentValues, from);
				
				//如果不是正在跟这个人聊天
				if (UserPrefs.getCurrentChatUid(context) != from) {
					//弹出通知栏
					if (contentType == 4) {//快讯特殊处理这个通知栏显示
						// News messages show the article title, or an empty text when none was
						// found.
						showNotificationBar(context, from, contentType, webChatContent, service,null);
					}else {
						showNotificationBar(context, from, contentType, chatText, service,null);
					}
						
				}else {
					//发送广播
					service.sendMessage(null, "ChatActivity"+from, 512);
					
					
					//默认模式
					if (UserPrefs.isNotificationEnabled(context) && UserPrefs.isSoundEnabled(context)) 
					{
						//声音提醒
						if (!UserPrefs.isSoundRestricted(context) || UserPrefs.isRestrictedSoundAllowed(context)) 
						{
							// The player is prepared once from the system notification sound and
							// kept for later messages. Failures are logged.
							if(mediaPlayer==null){
								try
								{
									
									String str = Settings.System.getString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
									mediaPlayer = new MediaPlayer();
									mediaPlayer.setDataSource(str);
									mediaPlayer.prepare();
								} catch (Exception e) 
								{
									AppLogger.info("PushHandle", "播放短音提示异常", e);
								}
							}
							// A sound that is still playing is not restarted.
							if (mediaPlayer != null && !mediaPlayer.isPlaying()) 
							{
								mediaPlayer.start();
							}
						}
					}else{
						
						// When sound is off, the player is stopped and released, and the field is
						// cleared so the next enabled message builds a new one.
						if (mediaPlayer!=null) {
							try {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								}
								mediaPlayer.release();
								mediaPlayer =null;
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
					}
					
					//振动提醒
					if (UserPrefs.isNotificationEnabled(context) && UserPrefs.isVibrateEnabled(context)) 
					{
						
						// The system vibrator service is looked up once and cached.
						if(vibrator==null){
							try {
								vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
							} catch (Exception e) {
								AppLogger.info("PushHandle", "震动提示异常", e);
							}
						}
						
						// The pattern waits 100 ms, vibrates 300 ms, waits 100 ms and vibrates 300
						// ms. The -1 means it does not repeat.
						if(vibrator!=null)
							vibrator.vibrate(new long[] { 100, 300, 100, 300 }, -1);
					}else{
						// When vibration is off, any ongoing vibration is cancelled and the cached
						// service is dropped.
						if (vibrator != null) {
							try {
								vibrator.cancel();
								vibrator =null;
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}
			}
		} catch (Exception e)
		{
			// Any failure is logged. The saves and receipt done before the failing step stay in
			// place.
			AppLogger.info("PushHandle", "解析推送聊天json异常", e);
		}
	}
}
