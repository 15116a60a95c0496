/*
 * Builds and posts the app's status-bar notifications and picks the screen each one opens when
 * tapped. showNotification first stores the sender uid and notification type in static fields,
 * then checks the stop flag, login state and night quiet hours before filling an Intent. Chat
 * messages go to ChatActivity, link notifications are routed by Intents, which maps the link's
 * path to an activity and extras, and all others go to NotifyActivity. Intents falls back to
 * NotifyActivity with the stored static fields whenever parsing fails or no path matches, so those
 * fields must be set before it runs. clearNotification removes the single chat notification and
 * clearNotify removes them all.
 */
package com.galvalio.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.CommonShareListActivity;
import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.EndorsefForFriendActity;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.HotKeyActivity;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.ListUserInfoActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyPersonResourceFragment;
import com.galvalio.android.activity.NotifyActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.activity.TrueNameOauthActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.activity.group.ProposerAdminActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.activity.recruit.SubscribeListActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NotificationUtils {

	/**
	 * Uid or notification id from the latest showNotification call; each NotifyActivity fallback
	 * in Intents reads it and casts it to int as the ntId extra.
	 */
	private static long friendUid;
	/**
	 * Notification type from the latest showNotification call, passed to NotifyActivity as nt_type
	 * in the fallbacks.
	 */
	private static String ntGroup;

	/**
	 * When true, showNotification still updates the static fields but returns without posting
	 * anything.
	 */
	public static boolean isStopShowNotification = false;

	/**
	 * Fills the given intent from a link URL and returns nothing; the caller posts it. If the
	 * query contains force, the intent becomes a plain VIEW of the URL. Otherwise the first
	 * matching path prefix picks the activity and its extras; for example, path /party/detail with
	 * query pid=7 sets PartyDetailActivity with pid 7. If the authority or path is missing, the
	 * intent is left as it was.
	 */
	private static void Intents(Context context, String url, Intent intent) {
		try {
			LogUtil.i("AndroidUtil", "url : " + url);
			Uri uri = Uri.parse(url);

			String path = uri.getPath();
			String scheme = uri.getAuthority();
			String query = uri.getQuery();
			// custom_key is written to preferences on every call before any routing, as an empty
			// value when the link has none, so a key from an earlier link is not kept.
			String customKey = uri.getQueryParameter("custom_key");
			if (CommonUtil.isEmpty(customKey)) {
				DZQPrefrence.setCustomKey(context, "");
			} else {
				DZQPrefrence.setCustomKey(context, customKey);
			}
			String tagName = uri.getQueryParameter("tagName");

			// scheme holds the URI authority, not its scheme; both it and path must be present
			// before any routing happens.
			if (scheme != null && path != null) {
				// contains matches force anywhere in the raw query, so a parameter value that
				// contains that text also counts.
				if (query != null && query.contains("force")) {
					// the link is opened on tap through the caller's intent
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
				} else {
					try {
						// This is set before a branch is chosen, so every routed intent carries
						// customTitle, which is null when tagName is absent.
						intent.putExtra("customTitle", tagName);
						// Checks run top to bottom with startsWith, so each longer path must come
						// before its shorter prefix: /party/detail before /party, and
						// /question/detail and /question/answer before /question.
						if (path.startsWith("/party/detail")) {
							intent.setClass(context, PartyDetailActivity.class);

							String pid = uri.getQueryParameter("pid");

							// A missing or non-numeric pid throws NumberFormatException, which the
							// catch below turns into a NotifyActivity fallback; the other parseInt
							// and new Integer calls behave the same way.
							intent.putExtra("pid", Integer.parseInt(pid));

						} else if (path.startsWith("/question/detail")) {
							intent.setClass(context,
									QuestionDetailActivity.class);
							String qid = uri.getQueryParameter("qid");

							intent.putExtra("qid", Integer.parseInt(qid));
						} else if (path.startsWith("/share/detail")) {
							intent.setClass(context, ShareDetailActivity.class);
							String qid = uri.getQueryParameter("qid");
							// The share id is read from the qid parameter and passed on as
							// baguaId.
							intent.putExtra("baguaId", Integer.parseInt(qid));
						} else if (path.startsWith("/user/detail")) {
							intent.setClass(context, UserProfileActivity.class);
							String pid = uri.getQueryParameter("uid");

							// Unlike the int ids, a bad uid here is caught and logged locally, so
							// the profile screen still opens, just without a uid extra.
							if (!CommonUtil.isEmpty(pid)) {
								try {
									intent.putExtra("uid",
											Long.valueOf(pid).longValue());
								} catch (Exception e) {
									LogUtil.e("goByLink()", "类型转换错误", e);
								}
							}
							String name = uri.getQueryParameter("name");
							if (!CommonUtil.isEmpty(name)) {
								intent.putExtra("nickName", name);
							}
						} else if (path.startsWith("/user/search")) {
							intent.setClass(context, UserProfileActivity.class);
							String pid = uri.getQueryParameter("uid");

							if (!CommonUtil.isEmpty(pid)) {
								try {
									intent.putExtra("uid",
											Long.valueOf(pid).longValue());
								} catch (Exception e) {
									LogUtil.e("goByLink()", "类型转换错误", e);
								}
							}
							String name = uri.getQueryParameter("name");
							if (!CommonUtil.isEmpty(name)) {
								intent.putExtra("nickName", name);
							}
						} else if (path.startsWith("/question/answer")) {
							intent.setClass(context, AnswerDetailActivity.class);
							String aid = uri.getQueryParameter("aid");
							intent.putExtra("aid", Integer.parseInt(aid));
						} else if (path.startsWith("/question")) {
							intent.setClass(context, QuestionListActivity.class);
						} else if (path.startsWith("/party")) {
							intent.setClass(context, PartyListActivity.class);
						} else if (path.startsWith("/recommend/people")) {
							intent.setClass(context,
									RegisterSuggestionActivity.class);
						} else if (path.startsWith("/search/people/nearby")) {
							// This must be tested before /search/people, which would also match
							// this path.
							intent.setClass(context,
									CommonUserListActivity.class);
							intent.putExtra("mode", 4);
						} else if (path.startsWith("/search/people")) {
							intent.setClass(context, AddFriendActivity.class);

						} else if (path.startsWith("/my/friends")) {
							intent.setClass(context,
									ListUserInfoActivity.class);
							intent.putExtra("queryType", 1);

						} else if (path.startsWith("/my/follows")) {
							intent.setClass(context,
									CommonUserListActivity.class);
							intent.putExtra("mode", 5);
							// Follows and fans both list the signed-in user, taking queryUid from
							// the stored own uid.
							intent.putExtra("queryUid",
									DZQPrefrence.getMyUid(context));
						} else if (path.startsWith("/my/fans")) {
							intent.setClass(context,
									CommonUserListActivity.class);
							intent.putExtra("mode", 6);
							intent.putExtra("queryUid",
									DZQPrefrence.getMyUid(context));

						} else if (path.startsWith("/inviteFriends/contacts")) {
							// The contacts and sinaWeibo subpaths must come before the bare
							// /inviteFriends check below, which would otherwise catch them.
							intent.setClass(context,
									AddFriendFromOutsideActivity.class);
							intent.putExtra("mode", 1);
						} else if (path
								.startsWith("/inviteFriends/sinaWeibo")) {
							intent.setClass(context,
									AddFriendFromOutsideActivity.class);
							intent.putExtra("mode", 2);
						} else if (path.startsWith("/inviteFriends")) {
							// invite links set no target page
						} else if (path.startsWith("/auth")) {
							intent.setClass(context, TrueNameOauthActivity.class);
						} else if (path.startsWith("/my/setting")) {
							intent.setClass(context, SettingsActivity.class);
						} else if (path.startsWith("/discover/friends")) {
							intent.setClass(context,
									MyPersonResourceFragment.class);
						} else if (path.startsWith("/share")) {
							String ctype = uri.getQueryParameter("ctype");
							if (!CommonUtil.isEmpty(ctype)) {
								// If ctype is present it is parsed into menuType;
								// ShareListActivity opens either way, but a non-numeric ctype
								// falls back to NotifyActivity.
								intent.putExtra("menuType",
										Integer.parseInt(ctype));
								intent.setClass(context, ShareListActivity.class);
							} else
								intent.setClass(context, ShareListActivity.class);
						} else if (path.startsWith("/hotkey/list")) {
							intent.setClass(context, HotKeyActivity.class);
						} else if (path.startsWith("/hotkey/vote")) {
							intent.setClass(context,
									CommonShareListActivity.class);
							intent.putExtra("mode", 2);
						} else if (path.startsWith("/hotkey/tag")) {
							intent.setClass(context,
									CommonShareListActivity.class);
							intent.putExtra("mode", 1);
						} else if (path.startsWith("/group/detail.htm")) {
							// For group detail and member links, an empty id only logs an error
							// and sets no target class here. /group/applys.htm parses its id
							// without this check, so an empty id there falls back to
							// NotifyActivity.
							String id = uri.getQueryParameter("id");
							if (!CommonUtil.isEmpty(id)) {
								intent.setClass(context,
										GroupInfoActivity.class);
								intent.putExtra("isFromUrlJump", true);
								intent.putExtra("gId",
										new Integer(id).intValue());
							} else {
								LogUtil.e("goByLink", "gid is null");
							}
						} else if (path.startsWith("/group/members.htm")) {
							String id = uri.getQueryParameter("id");
							if (!CommonUtil.isEmpty(id)) {
								intent.setClass(context, GroupMemberList.class);
								intent.putExtra("gId",
										new Integer(id).intValue());
							} else {
								LogUtil.e("goByLink", "gid is null");
							}
						} else if (path.startsWith("/group/applys.htm")) {
							String id = uri.getQueryParameter("id");
							intent.setClass(context, ProposerAdminActivity.class);
							intent.putExtra("gId", new Integer(id).intValue());
						} else if (path.startsWith("/g/share/detail.htm")) {
							String tid = uri.getQueryParameter("tid");
							intent.setClass(context,
									GroupShareDetailActivity.class);
							intent.putExtra("tid", new Integer(tid).intValue());
						} else if (path.startsWith("/job/detail")) {
							intent.setClass(context,
									PositionDetailActivity.class);
							String pid = uri.getQueryParameter("job_id");
							// Job links read job_id or apply_id rather than id, and pass them
							// under the extra names pid, applyId and jobId.
							intent.putExtra("pid", Integer.parseInt(pid));
						} else if (path.startsWith("/job/resume/viewVersion")) {
							intent.setClass(context,
									UserResumeDetailActivity.class);
							String pid = uri.getQueryParameter("apply_id");
							intent.putExtra("applyId", Integer.parseInt(pid));
						} else if (path.startsWith("/job/my/resume/preview")) {
							intent.setClass(context, CreateResumeActivity.class);
						} else if (path.startsWith("/job/admin/apply")) {
							String pid = uri.getQueryParameter("job_id");
							intent.setClass(context, RecResumeActivity.class);
							intent.putExtra("jobId", Integer.parseInt(pid));
						} else if (path.startsWith("/group.htm")) {
							intent.setClass(context, GroupMainActivity.class);

						} else if (path.startsWith("/user/impression/write")) {
							// Takes the text after the first '=', up to any '&', as a String; query
							// "uid=12" gives "12". A query without '=' throws and falls back to
							// NotifyActivity.
							intent.putExtra("uid", query.split("=")[1].split("&")[0]);
							intent.setClass(context,
									ImpressionForFriendActivity.class);

						} else if (path.startsWith("/job/endorse/write")) {
							// Uses the same split as the impression write link, so the uid extra
							// is a String, not a long.
							intent.putExtra("uid", query.split("=")[1].split("&")[0]);
							intent.setClass(context, EndorsefForFriendActity.class);
						} else if (path
								.startsWith("/job/api/profile/userImpressionTags")) {
							intent.putExtra("uid", query.split("=")[1].split("&")[0]);
							intent.setClass(context, GroupImpressionDetail.class);
						} else if (path.startsWith("/user/impression/list")) {
							intent.setClass(context, GroupImpressionDetail.class);
						} else if (path.startsWith("/job/endorse/list")) {
							intent.putExtra("uid", query.split("=")[1].split("&")[0]);
							intent.setClass(context, EndorseListActivity.class);
						} else if (path.startsWith("/job/subscriberList")) {
							intent.setClass(context, SubscribeListActivity.class);
						} else {
							// No prefix matched, so a tap opens NotifyActivity with the stored
							// notification id and type, the same extras the catch blocks set.
							intent.setClass(context, NotifyActivity.class);
							intent.putExtra("ntId", (int) friendUid);
							intent.putExtra("nt_type", ntGroup);
							intent.putExtra("isFromNotification", true);
						}

					} catch (Exception e) {
						// Any exception while routing, including number parsing, ends here; the
						// class already set is replaced with NotifyActivity, while extras already
						// added stay on the intent.
						e.printStackTrace();
						LogUtil.e("AndroidUtil", "unknow exception", e);
						intent.setClass(context, NotifyActivity.class);
						intent.putExtra("ntId", (int) friendUid);
						intent.putExtra("nt_type", ntGroup);
						intent.putExtra("isFromNotification", true);
					}
				}
			}
		} catch (Exception e) {
			// This outer catch covers failures before routing, such as parsing the URI or writing
			// the custom key.
			e.printStackTrace();
			intent.setClass(context, NotifyActivity.class);
			intent.putExtra("ntId", (int) friendUid);
			intent.putExtra("nt_type", ntGroup);
			intent.putExtra("isFromNotification", true);
		}

	}

	/**
	 * 清除通知
	 * 
	 * @param context
	 */
	public static void clearNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the chat notification, which showNotification always posts under this same
		// fixed id.
		nm.cancel(2131427349);
	}

	public static void clearNotify(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, chat and other kinds alike.
		nm.cancelAll();
	}

	/**
	 * 显示通知
	 * 
	 * @param msg
	 */
	public static void showNotification(Context context, Bitmap bmp,
			long friendUid, String msg, int chatType, String nt_type,
			String linkUrl) {
		// Stored before the checks below, so Intents sees this call's uid and type.
		NotificationUtils.friendUid = friendUid;
		NotificationUtils.ntGroup = nt_type;
		if (isStopShowNotification)
			return;
		// The checks from here return silently when there is no signed-in uid (0), when the user
		// is not fully logged in, or when night mode is on during quiet hours.
		if (DZQPrefrence.getMyUid(context) == 0
				|| !DZQPrefrence.isRealLogined(context)) {
			return;
		}

		if (DZQPrefrence.isNightNoDisturb(context)) {
			Calendar c = Calendar.getInstance(Locale.getDefault());
			int currentHour = c.get(Calendar.HOUR_OF_DAY);
			// Quiet hours run from 23:00 through 07:59 local time: 23:30 gives hour 23 and 07:59
			// gives 7, both suppressed, while 08:00 posts.
			if (currentHour >= 23 || currentHour < 8) {
				return;
			}
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();

		notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
		// Lights alone remain only when both sound and vibration are off; every other combination
		// overwrites this value, and only DEFAULT_ALL keeps the lights.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		boolean voiceEnable = DZQPrefrence.isEnableVoive(context);
		boolean vibEnable = DZQPrefrence.isEnableVib(context);
		if (voiceEnable && vibEnable) {
			notification.defaults = Notification.DEFAULT_ALL;
		} else if (voiceEnable && !vibEnable) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (!voiceEnable && vibEnable) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}

		// The notification is removed from the bar once tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = 2130837635;
		notification.when = System.currentTimeMillis();

		Intent intent = new Intent();
		// chatType 1 is the only value treated as chat; any other value takes the link or
		// NotifyActivity path.
		if (chatType == 1) {
			intent.setClass(context, ChatActivity.class);
			intent.putExtra("uid", friendUid);
			intent.putExtra("isFromNotification", true);
		} else {
			// A null, empty or whitespace-only link skips Intents.
			if (linkUrl != null && linkUrl.toString().trim().length() > 0) {
				Intents(context, linkUrl, intent);

			} else {
				intent.setClass(context, NotifyActivity.class);
				intent.putExtra("ntId", (int) friendUid);
				intent.putExtra("nt_type", nt_type);
				intent.putExtra("isFromNotification", true);
			}
		}
		// a forced link is left to the system viewer
		if (intent.getData() == null)
			intent.setPackage(context.getPackageName());
		// When MainActivity.isAppOpening is false, the target starts in a new task.
		if (!MainActivity.isAppOpening)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each call uses its own request code, so a later intent to the same target does not
		// replace the extras of a notification already shown.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				2130903260);
		if (chatType == 1) {
			if (bmp != null) {
				contentView.setImageViewBitmap(R.id.notification_image, bmp);
			} else {
				// Without a bitmap, the image comes from the stored gender: 1 and -1 each map to a
				// fixed image, and any other value leaves the layout's own image.
				int gender = UserInfoBean.getUserGenderByUid(context, friendUid);
				if (gender == 1) {
					contentView.setImageViewResource(R.id.notification_image,
							2130837733);
				} else if (gender == -1) {
					contentView.setImageViewResource(R.id.notification_image,
							2130837730);
				}

			}
			String nickName = UserInfoBean.getUserNameByUid(context, friendUid);
			// Falls back to a fixed label when no nickname is stored for the uid.
			contentView.setTextViewText(R.id.notification_title,
					CommonUtil.isEmpty(nickName) ? "陌生人" : nickName);
		} else {
			contentView.setImageViewResource(R.id.notification_image,
					2130837635);
			contentView.setTextViewText(R.id.notification_title, "通知");
		}
		// The message goes into notification_content_time, and the HH:mm clock time of posting
		// goes into notification_content.
		contentView.setTextViewText(R.id.notification_content_time, msg);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		contentView.setTextViewText(R.id.notification_content,
				sdf.format(date));
		notification.contentView = contentView;

		if (chatType == 1) {
			// chat messages share one notification slot
			nm.notify(2131427349, notification);
			// Records the uid whose chat now holds that slot.
			DZQPrefrence.setCurrentNotificationUid(context, friendUid);
		} else {
			// Other notifications take a random id from 0 to 99, seeded with the current time, so
			// they usually stack; two calls that draw the same id replace one another.
			int randomNum = new Random(System.currentTimeMillis()).nextInt(100);
			nm.notify(randomNum, notification);
			// Stores friendUid, cast to int, as the current notify id.
			DZQPrefrence.setCurrentNotifyId(context, (int) friendUid);

		}

	}


}
