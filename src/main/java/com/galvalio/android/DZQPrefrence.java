/*
 * Keeps the app's persisted settings, account details, cached JSON and cross-screen flags as
 * static typed accessors, each getter and setter pair sharing one fixed string key and passing it
 * with the Context to BasePrefrence. The class holds no state of its own, so the store behind
 * BasePrefrence is the only place a value lives between calls. Boolean getters pass their own
 * default for a key that has never been written. String, int and long getters pass no default and
 * leave that case to BasePrefrence. No getter clears what it reads, so a flag stays set until a
 * caller writes it back with the matching setter.
 */
package com.galvalio.android;

import android.content.Context;

/**
 * Every member is static and there are no instance fields, so callers use the class directly and
 * never need an instance.
 */
public class DZQPrefrence {
	/**
	 * Each key's string value equals its constant name and is the name the value is saved under.
	 * Changing a string leaves data saved under the old string unread, so treat these values as
	 * part of the stored format.
	 */
	private static final String KEY_SHORT_CUT_CREATED = "KEY_SHORT_CUT_CREATED";
	
	private static final String KEY_INITED_ADDRESS = "KEY_INITED_ADDRESS";
	/**
	 * Written as a long by setCurrentNotificationUid. It is a separate key from
	 * KEY_CURRENT_NOTIFY_ID, which holds an int, and no method writes both.
	 */
	private static final String KEY_CURRENT_NOTIFICATION_UID = "KEY_CURRENT_NOTIFICATION_UID";
	/**
	 * Holds exactly the string passed to setMyDZQ_MD5Pwd. Nothing here hashes or changes it, so
	 * the caller decides what form is stored.
	 */
	private static final String KEY_MY_PWD = "KEY_MY_PWD";
	private static final String KEY_MY_ACCOUNT = "KEY_MY_ACCOUNT";
	private static final String KEY_QQ_NAME = "KEY_QQ_NAME";
	private static final String KEY_WX_NAME = "KEY_WX_NAME";
	private static final String KEY_MY_UID = "KEY_MY_UID";
	/**
	 * Holds a long that only setClientSeqId writes. Nothing here increments it, so any advance is
	 * a read, change and write-back done by the caller.
	 */
	private static final String KEY_CLIENT_SEQID = "KEY_CLIENT_SEQID";
	private static final String KEY_TAG_JSON = "KEY_TAG_JSON";
	private static final String KEY_AD_JSON = "KEY_AD_JSON";
	private static final String KEY_JOBNATURES = "KEY_JOBNATURES";
	private static final String KEY_CHATTING_UID = "KEY_CHATTING_UID";
	private static final String KEY_DEVECE_UNIQUE_ID = "KEY_DEVECE_UNIQUE_ID";
	private static final String KEY_CURRENT_NOTIFY_ID = "KEY_CURRENT_NOTIFY_ID";

	/**
	 * Used only by setIsNightNoDisturb and isNightNoDisturb, so the night no-disturb setting lives
	 * under this key and not under KEY_IS_NO_DISTURBING.
	 */
	private static final String KEY_IS_NEED_TIME_INTERVAL = "KEY_IS_NEED_TIME_INTERVAL";
	private static final String KEY_IS_NEED_REFRESH_WENDA = "KEY_IS_NEED_REFRESH_WENDA";
	private static final String KEY_IS_NEED_REFRESH_SHARE = "KEY_IS_NEED_REFRESH_SHARE";
	private static final String KEY_IS_NEED_REFRESH_TAB_MINE = "KEY_IS_NEED_REFRESH_TAB_MINE";
	/**
	 * A key independent of KEY_IS_NEED_REFRESH_TAB_MINE. Setting or clearing one of the two never
	 * affects the other.
	 */
	private static final String KEY_IS_NEED_REFRESH_TAB_MINE2 = "KEY_IS_NEED_REFRESH_TAB_MINE2";
	private static final String KEY_IS_NEED_RELOAD_NOTIFI = "KEY_IS_NEED_RELOAD_NOTIFI";
	private static final String KEY_IS_NEED_RELOAD_RECENT_CHAT = "KEY_IS_NEED_RELOAD_RECENT_CHAT";

	/**
	 * Backs isShowMyLoc and setIsShowMyLoc, which store the show value itself. A stored true
	 * therefore means show, and a key never written reads as true.
	 */
	private static final String KEY_IS_HIDE_LOC = "KEY_IS_HIDE_LOC";
	private static final String KEY_IS_ALLOW_GET_CONTACTS = "KEY_IS_ALLOW_GET_CONTACTS";
	private static final String KEY_IS_ENABLE_VOICE = "KEY_IS_ENABLE_VOICE";
	private static final String KEY_IS_ENABLE_VIB = "KEY_IS_ENABLE_VIB";
	private static final String KEY_IS_NO_DISTURBING = "KEY_IS_NO_DISTURBING";
	/**
	 * Set only by setIsCheckedNewVersionToday. It is not tied in code to
	 * KEY_LAST_CHECKED_NEW_VERSION_DATE, so callers that use both must keep the flag and the date
	 * in step.
	 */
	private static final String KEY_IS_CHECKED_NEW_VERSION = "KEY_IS_CHECKED_NEW_VERSION";
	private static final String KEY_LAST_CHECKED_NEW_VERSION_DATE = "KEY_LAST_CHECKED_NEW_VERSION_DATE";
	private static final String KEY_IS_HAS_NEW_VERSION = "KEY_IS_HAS_NEW_VERSION";
	private static final String KEY_MY_LOC = "KEY_MY_LOC";
	private static final String KEY_MY_CITY = "KEY_MY_CITY";
	private static final String KEY_MY_LID = "KEY_MY_LID";
	/**
	 * Holds a free-form string. Nothing here checks it against a fixed set of account types.
	 */
	private static final String KEY_ACCOUNT_TYPE = "KEY_ACCOUNT_TYPE";
	private static final String KEY_HAS_PWD = "KEY_HAS_PWD";
	private static final String KEY_IS_NAME_OAUTH_CHANGED = "KEY_IS_NAME_OAUTH_CHANGED";
	
	//是否程序启动后第一次登录
	private static final String KEY_IS_FIRST_LOGIN = "KEY_IS_FIRST_LOGIN";
	private static final String KEY_SHARE_CONTENT = "KEY_SHARE_CONTENT";
	private static final String KEY_GROUP_SHARE_CONTENT = "KEY_GROUP_SHARE_CONTENT";
	private static final String KEY_MSG_NOTIFICATION = "KEY_MSG_NOTIFICATION";	//是否开启信息推送
	private static final String KEY_NOTIFICATION_REMIND = "KEY_NOTIFICATION_REMIND";//应用启动时是否提示通知栏图标
	private static final String KEY_IS_SCREEN_ON = "KEY_IS_SCREEN_ON";//屏幕是否开启
	
	private static final String KEY_IS_REAL_LOGIN = "KEY_IS_REAL_LOGIN"; //是否验证登陆
	private static final String KEY_IS_JUST_BIND_WEIBO = "KEY_IS_JUST_BIND_WEIBO";
	/**
	 * Uses the same storage scheme as the KEY_ constants; only the naming style differs. The whole
	 * search history is one string under this single key.
	 */
	private static final String CompanyHistorySearch = "CompanyHistorySearch"; //企业搜索的搜索历史
	private static final String KEY_CURRENT_AD_VERSION = "KEY_CURRENT_AD_VERSION";//当前广告版本号
	private static final String KEY_JUST_SET_AVATAR = "KEY_JUST_SET_AVATAR";
	private static final String KEY_CURRENT_TAG_VERSION = "KEY_CURRENT_TAG_VERSION";//当前职业标签库版本号
	private static final String KEY_IS_CHAT_UI_ONPAUSE = "KEY_IS_CHAT_UI_ONPAUSE";
	private static final String KEY_IS_NEED_SHOW_TEACHER = "KEY_IS_NEED_SHOW_TEACHER";
	private static final String KEY_IS_NEED_REFRESH_MY_INFO = "KEY_IS_NEED_REFRESH_MY_INFO";
	private static final String KEY_FRIEND_LIST_CHANGE_TIME = "KEY_FRIEND_LIST_CHANGE_TIME";
	private static final String KEY_IS_NEED_REFRESH_GROUP_LIST = "KEY_IS_NEED_REFRESH_GROUP_LIST";
	private static final String KEY_LOOKING_PARTY_ID = "KEY_LOOKING_PARTY_ID";
	/**
	 * Holds a long written only by setTotalLength. getTotalLength returns whatever was last
	 * stored.
	 */
	private static final String KEY_TOTAL_LENGTH = "KEY_TOTAL_LENGTH";
	private static final String KEY_CUSTOM_KEY_VALUE = "KEY_CUSTOM_KEY_VALUE";
	private static final String KEY_CUSTOM_JSON = "KEY_CUSTOM_JSON";
	/**
	 * Holds a long that this class stores and returns unchanged. Its unit is set by whoever calls
	 * setLastUpdateBaseDataTime.
	 */
	private static final String LastUpdateBaseDataTime = "LastUpdateBaseDataTime";
	private static final String UpdateBaseDataFailRecord = "UpdateBaseDataFailRecord";
	/**
	 * Returns the stored string as it was given to setMyDZQ_MD5Pwd. No comparison or hashing
	 * happens here.
	 */
	public static String getMyDZQ_MD5Pwd(Context context) {
		return BasePrefrence.getString(context, KEY_MY_PWD);
	}
	public static long getTotalLength(Context context) {
		return BasePrefrence.getLong(context, KEY_TOTAL_LENGTH);
	}
	public static void setTotalLength(Context context, long length) {
		BasePrefrence.putLong(context, KEY_TOTAL_LENGTH, length);
	}
	public static void setMyDZQ_MD5Pwd(Context context, String pwd) {
		BasePrefrence.putString(context, KEY_MY_PWD, pwd);
	}
	
	public static long getLastUpdateBaseDataTime(Context context) {
		return BasePrefrence.getLong(context, LastUpdateBaseDataTime);
	}
	public static void setLastUpdateBaseDataTime(Context context, long time) {
		BasePrefrence.putLong(context, LastUpdateBaseDataTime, time);
	}
	
	public static String getMyDZQAccount(Context context) {
		return BasePrefrence.getString(context, KEY_MY_ACCOUNT);
	}
	
	/**
	 * Overwrites the single history string on each call. Appending or trimming entries has to be
	 * done by the caller before it calls this.
	 */
	public static void setCompanyHistorySearch(Context context, String acount) {
		BasePrefrence.putString(context, CompanyHistorySearch, acount);
	}
	public static String getCompanyHistorySearch(Context context) {
		return BasePrefrence.getString(context, CompanyHistorySearch);
	}

	public static void setMyDZQAccount(Context context, String acount) {
		BasePrefrence.putString(context, KEY_MY_ACCOUNT, acount);
	}
	public static void setQQName(Context context, String acount) {
		BasePrefrence.putString(context, KEY_QQ_NAME, acount);
	}
	public static String getQQName(Context context) {
		return BasePrefrence.getString(context, KEY_QQ_NAME);
	}
	public static void setWxName(Context context, String acount) {
		BasePrefrence.putString(context, KEY_WX_NAME, acount);
	}
	public static String getWxName(Context context) {
		return BasePrefrence.getString(context, KEY_WX_NAME);
	}
	/**
	 * Stores the id as a long, so a value set here is read back through getMyUid under the same
	 * KEY_MY_UID key.
	 */
	public static void setMyUid(Context context, long id) {
		BasePrefrence.putLong(context, KEY_MY_UID, id);
	}
	
	public static long getMyUid(Context context) {
		return BasePrefrence.getLong(context, KEY_MY_UID);
	}
	
	
	/**
	 * Records one id at a time. A second call replaces the first, so only the latest chatting id
	 * is kept.
	 */
	public static void setChattingUid(Context context, long cid) {
		BasePrefrence.putLong(context, KEY_CHATTING_UID, cid);
	}

	public static long getChattingUid(Context context) {
		return BasePrefrence.getLong(context, KEY_CHATTING_UID);
	}
	
	/**
	 * Replaces the stored sequence value outright. A caller that advances it should read
	 * getClientSeqId first and write the new value here.
	 */
	public static void setClientSeqId(Context context, long clientseqId) {
		BasePrefrence.putLong(context, KEY_CLIENT_SEQID, clientseqId);
	}

	public static long getClientSeqId(Context context) {
		return BasePrefrence.getLong(context, KEY_CLIENT_SEQID);
	}
	
	/**
	 * Writes under KEY_IS_NEED_TIME_INTERVAL. That key is unrelated to setIsNoDisturbing, so the
	 * two switches can differ.
	 */
	public static void setIsNightNoDisturb(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_TIME_INTERVAL, is);
	}
	/**
	 * A key never written reads as false, so night no-disturb is off until a caller turns it on.
	 */
	public static boolean isNightNoDisturb(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_TIME_INTERVAL,
				false);
	}
	
	/**
	 * A flag for another screen to read. Nothing here resets it. For example, after
	 * setIsNeedRefreshWenda(ctx, true) nothing in this class clears the flag until
	 * setIsNeedRefreshWenda(ctx, false) is called.
	 */
	public static void setIsNeedRefreshWenda(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_WENDA, is);
	}
	
	public static boolean isNeedRefreshWenda(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_WENDA,
				false);
	}
	
	/**
	 * Works like the Wenda flag: the reader must clear it after acting on it, or later reads
	 * report the same refresh again.
	 */
	public static void setIsNeedRefreshShare(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_SHARE, is);
	}
	
	public static boolean isNeedRefreshShare(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_SHARE,
				false);
	}
	
	public static void setIsNeedRefreshTabMine(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_TAB_MINE, is);
	}
	
	/**
	 * Writes only KEY_IS_NEED_REFRESH_TAB_MINE2, leaving the flag read by isNeedRefreshTabMine
	 * unchanged.
	 */
	public static void setIsNeedRefreshTabMine2(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_TAB_MINE2, is);
	}
	
	public static boolean isNeedRefreshTabMine(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_TAB_MINE,
				false);
	}
	
	public static boolean isNeedRefreshTabMine2(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_TAB_MINE2,
				false);
	}
	/**
	 * Set here and read by isNeedReloadNotify. A key never written reads as false, so no reload is
	 * requested by default.
	 */
	public static void setIsNeedReloadNotify(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_RELOAD_NOTIFI, is);
	}
	
	public static boolean isNeedReloadNotify(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_RELOAD_NOTIFI,
				false);
	}
	
	/**
	 * Another one-way flag. Clearing it after the reload is left to the reader.
	 */
	public static void setIsNeedReloadRecentChat(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_NEED_RELOAD_RECENT_CHAT, is);
	}
	
	public static boolean isNeedReloadRecentChat(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_RELOAD_RECENT_CHAT,
				false);
	}
	
	
	/**
	 * Stores whether the chat screen counts as paused. The getter's default matters when this has
	 * never been called.
	 */
	public static void setIsChatUIOnPausing(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_CHAT_UI_ONPAUSE, is);
	}
	
	/**
	 * Defaults to true, unlike most flags here, so before any write the chat screen is reported as
	 * paused.
	 */
	public static boolean isChatUIOnPausing(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_CHAT_UI_ONPAUSE,
				true);
	}
	public static void setCurrentNotificationUid(Context context, long uid) {
		BasePrefrence.putLong(context, KEY_CURRENT_NOTIFICATION_UID, uid);
	}
	
	public static long getCurrentNotificationUid(Context context) {
		return BasePrefrence.getLong(context, KEY_CURRENT_NOTIFICATION_UID);
	}
	
	/**
	 * Stores the version as an int. It pairs with setTagJson by name only; the two are written in
	 * separate calls, so callers update both.
	 */
	public static void setCurrentTagVersion(Context context, int ver) {
		BasePrefrence.putInt(context, KEY_CURRENT_TAG_VERSION, ver);
	}
	
	public static int getCurrentTagVersion(Context context) {
		return BasePrefrence.getInt(context, KEY_CURRENT_TAG_VERSION);
	}

	/**
	 * Reads false until setIsHasNewVersion stores a value.
	 */
	public static boolean isHasNewVersion(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_HAS_NEW_VERSION, false);
	}

	
	public static void setIsShortcutCreated(Context context, boolean iscreated) {
		BasePrefrence.putBoolean(context, KEY_SHORT_CUT_CREATED, iscreated);
	}

	/**
	 * Returns the boxed Boolean type. Compare two results with equals, not ==, because == compares
	 * object references.
	 */
	public static Boolean isShortcutCreated(Context context) {
		return BasePrefrence.getBoolean(context, KEY_SHORT_CUT_CREATED, false);
	}
	
	/**
	 * Holds an int under a key separate from the long notification uid.
	 */
	public static void setCurrentNotifyId(Context context, int id) {
		BasePrefrence.putInt(context, KEY_CURRENT_NOTIFY_ID, id);
	}

	public static int getCurrentNotifyId(Context context) {
		return BasePrefrence.getInt(context, KEY_CURRENT_NOTIFY_ID);
	}

	public static void setIsHasNewVersion(Context context, boolean needUpdate) {
		BasePrefrence.putBoolean(context, KEY_IS_HAS_NEW_VERSION, needUpdate);
	}

	/**
	 * Reads KEY_IS_NO_DISTURBING, which defaults to false. This setting is independent of the
	 * night no-disturb flag.
	 */
	public static boolean isNoDisturbing(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NO_DISTURBING, false);
	}

	public static void setIsNoDisturbing(Context context, boolean nodisturb) {
		BasePrefrence.putBoolean(context, KEY_IS_NO_DISTURBING, nodisturb);
	}

	/**
	 * Defaults to true, so sound is on for a key never written. The setter spelled
	 * setIsEnableVoice writes this same key.
	 */
	public static boolean isEnableVoive(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_ENABLE_VOICE, true);
	}

	public static void setIsEnableVoice(Context context,
			boolean isEnableVoice) {
		BasePrefrence.putBoolean(context, KEY_IS_ENABLE_VOICE, isEnableVoice);

	}
	
	/**
	 * Defaults to true, so vibration is on until a caller stores false.
	 */
	public static boolean isEnableVib(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_ENABLE_VIB, true);
	}
	
	public static void setIsEnableVib(Context context,
			boolean isEnableVib) {
		BasePrefrence.putBoolean(context, KEY_IS_ENABLE_VIB, isEnableVib);

	}

	
	public static void setIsAllowGetContacts(Context context, boolean allow) {
		BasePrefrence.putBoolean(context, KEY_IS_ALLOW_GET_CONTACTS, allow);
	}

	/**
	 * Defaults to false, so contact access counts as not allowed until setIsAllowGetContacts(ctx,
	 * true) has run.
	 */
	public static boolean getIsAllowGetContacts(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_ALLOW_GET_CONTACTS,
				false);
	}
	

	/**
	 * Reads KEY_IS_HIDE_LOC and returns the stored value unchanged. A key never written returns
	 * true.
	 */
	public static boolean isShowMyLoc(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_HIDE_LOC, true);
	}
	
	public static void setIsShowMyLoc(Context context, boolean showid) {
		BasePrefrence.putBoolean(context, KEY_IS_HIDE_LOC, showid);
	}


	/**
	 * Location, city and lid are three separate keys written by three calls. A reader between
	 * those calls can see a new location with an old city.
	 */
	public static void setMyLoc(Context context, String loc) {
		BasePrefrence.putString(context, KEY_MY_LOC, loc);
	}

	public static void setMyCity(Context context, String city) {
		BasePrefrence.putString(context, KEY_MY_CITY, city);
	}

	public static void setMyLid(Context context, String lid) {
		BasePrefrence.putString(context, KEY_MY_LID, lid);
	}
	

	public static String getMyLoc(Context context) {
		return BasePrefrence.getString(context, KEY_MY_LOC);
	}

	public static String getMyCity(Context context) {
		return BasePrefrence.getString(context, KEY_MY_CITY);
	}

	public static String getMyLid(Context context) {
		return BasePrefrence.getString(context, KEY_MY_LID);
	}

	/**
	 * Stores the job-nature data as one string. Parsing it is left to the caller.
	 */
	public static void setJobnature(Context context, String jn) {
		BasePrefrence.putString(context, KEY_JOBNATURES, jn);
	}

	public static String getJobnature(Context context) {
		return BasePrefrence.getString(context, KEY_JOBNATURES);
	}

	/**
	 * Caches the ad data as a raw string. Its version is kept apart through setCurrentADVersion,
	 * so callers update both.
	 */
	public static void setAdJson(Context context, String ad) {
		BasePrefrence.putString(context, KEY_AD_JSON, ad);
	}

	public static String getAdJson(Context context) {
		return BasePrefrence.getString(context, KEY_AD_JSON);
	}

	/**
	 * Caches the tag data as a raw string next to the int version stored by setCurrentTagVersion.
	 */
	public static void setTagJson(Context context, String tag) {
		BasePrefrence.putString(context, KEY_TAG_JSON, tag);
	}

	public static String getTagJson(Context context) {
		return BasePrefrence.getString(context, KEY_TAG_JSON);
	}

	/**
	 * Stores the id string given by the caller. Nothing here creates an id when none is stored.
	 */
	public static void setAppDeviceId(Context context, String uniqueId) {
		BasePrefrence.putString(context, KEY_DEVECE_UNIQUE_ID, uniqueId);
	}

	public static String getAppDeviceId(Context context) {
		return BasePrefrence.getString(context, KEY_DEVECE_UNIQUE_ID);
	}

	public static void setIsFirstLogined(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_FIRST_LOGIN, is);
	}

	/**
	 * Reads false for a key never written. The field comment says this marks the first login after
	 * the program starts.
	 */
	public static boolean isFirstLogined(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_FIRST_LOGIN, false);
	}

	public static boolean isInitedAddress(Context context) {
		return BasePrefrence.getBoolean(context, KEY_INITED_ADDRESS, false);
	}

	public static void setIsInitedAddress(Context context, boolean is) {
		BasePrefrence.putBoolean(context, KEY_INITED_ADDRESS, is);
	}

	/**
	 * Returns the date as a plain string in whatever format the caller stored. Nothing here parses
	 * or compares it.
	 */
	public static String getLastCheckedNewVersionDate(Context context) {
		return BasePrefrence.getString(context, KEY_LAST_CHECKED_NEW_VERSION_DATE);
	}

	public static void setLastCheckedNewVersionDate(Context context, String dateString) {
		BasePrefrence.putString(context, KEY_LAST_CHECKED_NEW_VERSION_DATE, dateString);
	}

	public static boolean isCheckedNewVersionToday(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_CHECKED_NEW_VERSION, false);
	}

	/**
	 * Only writes the flag. Resetting it when the day changes is left to callers, using the stored
	 * date.
	 */
	public static void setIsCheckedNewVersionToday(Context context,
			boolean is) {
		BasePrefrence.putBoolean(context, KEY_IS_CHECKED_NEW_VERSION, is);
	}
	
	public static void setAccountType(Context context, String AccountType) {
		BasePrefrence.putString(context, KEY_ACCOUNT_TYPE, AccountType);
	}

	public static String getAccountType(Context context) {
		return BasePrefrence.getString(context, KEY_ACCOUNT_TYPE);
	}
	
	public static void setHasPwdForSinaOrQQ(Context context, boolean hasPwd) {
		BasePrefrence.putBoolean(context, KEY_HAS_PWD, hasPwd);
	}

	/**
	 * Defaults to false, so no password is assumed until setHasPwdForSinaOrQQ(ctx, true) is
	 * called.
	 */
	public static boolean isHasPwdForSinaOrQQ(Context context) {
		return BasePrefrence.getBoolean(context, KEY_HAS_PWD, false);
	}
	
	/**
	 * Defaults to true, so before any write the name is treated as changed.
	 */
	public static boolean isNameOauthChanged(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_NAME_OAUTH_CHANGED, true);
	}
	
	public static void setIsNameOauthChanged(Context context, boolean name_changed) {
		BasePrefrence.putBoolean(context, KEY_IS_NAME_OAUTH_CHANGED, name_changed);
	}
	
	/**
	 * Defaults to true, so message push counts as on until the user turns it off.
	 */
	public static boolean isNeedMsgRemind(Context context) {
		return BasePrefrence.getBoolean(context, KEY_MSG_NOTIFICATION, true);
	}
	public static void setIsNeedMsgRemind(Context context, boolean msgNotification) {
		BasePrefrence.putBoolean(context, KEY_MSG_NOTIFICATION, msgNotification);
	}
	
	/**
	 * Defaults to true, like isNeedMsgRemind, but is stored under its own key.
	 */
	public static boolean isNeedNotificationRemind(Context context) {
		return BasePrefrence.getBoolean(context, KEY_NOTIFICATION_REMIND, true);
	}
	public static void setIsNeedNotificationRemind(Context context, boolean msgNotification) {
		BasePrefrence.putBoolean(context, KEY_NOTIFICATION_REMIND, msgNotification);
	}
	
	/**
	 * Defaults to false, so the screen counts as off until setIsScreenOn stores true.
	 */
	public static boolean isScreenOn(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_SCREEN_ON, false);
	}
	public static void setIsScreenOn(Context context, boolean isscreenon) {
		BasePrefrence.putBoolean(context, KEY_IS_SCREEN_ON, isscreenon);
	}
	
	/**
	 * Defaults to false, so a fresh store reports no verified login.
	 */
	public static boolean isRealLogined(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_REAL_LOGIN, false);
	}
	public static void setIsRealLogined(Context context, boolean realLogin) {
		BasePrefrence.putBoolean(context, KEY_IS_REAL_LOGIN, realLogin);
	}
	
	/**
	 * Defaults to false. As a one-shot marker it stays true until a caller stores false.
	 */
	public static boolean isJustBindWeibo(Context context) {
		return BasePrefrence.getBoolean(context, KEY_IS_JUST_BIND_WEIBO, false);
	}
	public static void setIsJustBindWeibo(Context context, boolean isjustbindweibo) {
		BasePrefrence.putBoolean(context, KEY_IS_JUST_BIND_WEIBO, isjustbindweibo);
	}
	
	/**
	 * Returns the stored share text. The group variant uses a separate key, so the two texts never
	 * overwrite each other.
	 */
	public static String getShareContent(Context context) {
		return BasePrefrence.getString(context, KEY_SHARE_CONTENT);
	}
	public static void setShareContent(Context context, String content) {
		BasePrefrence.putString(context, KEY_SHARE_CONTENT, content);
	}
	public static String getGroupShareContent(Context context) {
		return BasePrefrence.getString(context, KEY_GROUP_SHARE_CONTENT);
	}
	public static void setGroupShareContent(Context context, String content) {
		BasePrefrence.putString(context, KEY_GROUP_SHARE_CONTENT, content);
	}

	/**
	 * Holds the ad version as an int under its own key, read back in the same type it was written
	 * with.
	 */
	public static int getCurrentADVersion(Context context) {
		return BasePrefrence.getInt(context, KEY_CURRENT_AD_VERSION);
	}
	public static void setCurrentADVersion(Context context, int version) {
		BasePrefrence.putInt(context, KEY_CURRENT_AD_VERSION, version);
	}
	/**
	 * Defaults to false. It stays set until setIsJustSetAvatar(ctx, false).
	 */
	public static boolean isJustSetAvatar(Context context){
		return BasePrefrence.getBoolean(context, KEY_JUST_SET_AVATAR,false);
	}
	
	public static void setIsJustSetAvatar(Context context,boolean justSetAvatar){
		BasePrefrence.putBoolean(context, KEY_JUST_SET_AVATAR, justSetAvatar);
	}
	
	/**
	 * Defaults to true, so the teacher view is wanted until a caller stores false.
	 */
	public static boolean isNeedShowTeacher(Context context){
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_SHOW_TEACHER, true);
	}
	
	public static void setIsNeedShowTeacher(Context context,boolean showTeacher){
		BasePrefrence.putBoolean(context, KEY_IS_NEED_SHOW_TEACHER, showTeacher);
	}
	
	/**
	 * Defaults to true, so the first read on a fresh store asks for a refresh.
	 */
	public static boolean isNeedRefreshMyInfo(Context context){
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_MY_INFO, true);
	}
	
	public static void setIsNeedRefreshMyInfo(Context context,boolean isNeed){
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_MY_INFO, isNeed);
	}
	
	/**
	 * Returns the boxed Long type, so comparing two results with == checks object references. Use
	 * equals or unbox them first.
	 */
	public static Long getFriendListChangeTime(Context context){
		return BasePrefrence.getLong(context, KEY_FRIEND_LIST_CHANGE_TIME);
	}
	
	public static void setFriendListChangeTime(Context context,long time){
		BasePrefrence.putLong(context, KEY_FRIEND_LIST_CHANGE_TIME, time);
	}
	
	/**
	 * Returns the boxed Boolean type. The value stays false until setIsNeedRefreshGroupList(ctx,
	 * true) is called.
	 */
	public static Boolean isNeedRefreshGroupList(Context context){
		return BasePrefrence.getBoolean(context, KEY_IS_NEED_REFRESH_GROUP_LIST, false);
	}
	
	public static void setIsNeedRefreshGroupList(Context context,boolean isNeedRefresh){
		BasePrefrence.putBoolean(context, KEY_IS_NEED_REFRESH_GROUP_LIST, isNeedRefresh);
	}

	/**
	 * Stores the id as an int. A later call replaces it, so only one id is held at a time.
	 */
	public static void setLookingPID(Context context,int lookPID) {
		BasePrefrence.putInt(context, KEY_LOOKING_PARTY_ID, lookPID);
	}

	public static int getLookingPID(Context context) {
		return BasePrefrence.getInt(context, KEY_LOOKING_PARTY_ID);
	}

	/**
	 * Stores one string under KEY_CUSTOM_KEY_VALUE. Its meaning and format belong to the caller.
	 */
	public static void setCustomKey(Context context, String key) {
		BasePrefrence.putString(context, KEY_CUSTOM_KEY_VALUE, key);
	}

	public static String getCustomKey(Context context) {
		return BasePrefrence.getString(context, KEY_CUSTOM_KEY_VALUE);
	}
	
	/**
	 * Caches raw JSON text. Nothing here checks that it is valid JSON.
	 */
	public static void setCustomJson(Context context, String json) {
		BasePrefrence.putString(context, KEY_CUSTOM_JSON, json);
	}

	public static String getCustomJson(Context context) {
		return BasePrefrence.getString(context, KEY_CUSTOM_JSON);
	}
	
	/**
	 * A compile-time String constant, so declaring it after the methods above does not affect
	 * them.
	 */
	private static final String LastErrorLog = "LastErrorLog";
	
	/**
	 * Keeps only the latest log. Each call replaces the previous one, so earlier entries are lost
	 * unless the caller joins them in first.
	 */
	public static void setLastErrorLog(Context context, String log) {
		BasePrefrence.putString(context, LastErrorLog, log);
	}

	public static String getLastErrorLog(Context context) {
		return BasePrefrence.getString(context, LastErrorLog);
	}
	
	/**
	 * Replaces the stored record with the given string. Any joining of several failures must
	 * happen before this call.
	 */
	public static void setUpdateBaseDataFailRecord(Context context, String record) {
		BasePrefrence.putString(context, UpdateBaseDataFailRecord, record);
	}
	
	public static String getUpdateBaseDataFailRecord(Context context) {
		return BasePrefrence.getString(context, UpdateBaseDataFailRecord);
	}

	
}
