/*
 * Stores one user's profile and maps it to the local SQLite table user_info, keyed by uid. The
 * static methods take a handle from DZQSqliteOpenHelper, synchronize on it, run their SQL and
 * release it through closeDBCheckIsUsing in a finally block, passing the cursor when one was
 * opened. Single-user lookups accept a result only when exactly one row matches. Otherwise they
 * fall back to null, 0, -1, false or the empty string. Instance setters change a field and queue
 * the edit in two places: a JSON object for the server and a ContentValues for the table.
 * getModifyUserInfoJson drains the first, and modifyMyProfile writes and clears the second.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.group.AutoBaseAdapterBean;
import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One instance carries a user's profile, either read from user_info by the static readers or being
 * edited through the setters; the static methods do all table access without needing an instance.
 */
public class UserInfoBean extends AutoBaseAdapterBean implements Serializable {

	/**
	 * A fixed serial version means adding compatible fields does not by itself stop previously
	 * serialized beans from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Log tag for every LogUtil call in this class except setKeyValues, which logs under its own
	 * method name.
	 */
	private static final String TAG = "UserInfo";
	
	// 用户性别
	/** 未知 */
	public final static int GENDER_NONE = 0;
	/** 男性（1） */
	public final static int GENDER_MALE = 1;
	/** 女性（-1） */
	public final static int GENDER_FEMALE = -1;
	
	// 在线状态
	public final static int ONLINE_STATUS_OFF_LINE = 0;// 离线
	public final static int ONLINE_STATUS_HIDDEN = 1;// 隐身
	public final static int ONLINE_STATUS_IDLE = 2;// 空闲
	public final static int ONLINE_STATUS_BUZY = 3;// 忙碌
	public final static int ONLINE_STATUS_ONLINE = 4;// 上线
	
	/** 用户类型, DZQ 专业版: 1/企业用户: 2/投稿编辑：3/系业管理员: 4/真正普通用户: 5 */
	public final static int USER_TYPE_GENERAL = 0;
	public final static int USER_TYPE_PRO = 1;
	public final static int USER_TYPE_MANUFACTURERS = 2;
	public final static int USER_TYPE_EDITOR = 3;
	public final static int USER_TYPE_ADMIN = 4;
	public final static int USER_TYPE_TRUE_GENERAL = 5;
	
	/** 单身状态：未填写隐藏0，单身1，恋爱2，已婚3 */
	public final static int IS_ALONE_TYPE_UNKNOW = 0;
	public final static int IS_ALONE_TYPE_ALONE = 1;
	public final static int IS_ALONE_TYPE_IN_LOVE = 2;
	public final static int IS_ALONE_TYPE_MARRAYED = 3;
	
	/** 个人信息的部分显示规则(部分字段) */
	public final static String SHOW_TYPE_ALL = "A";// 页面完全公开
	public final static String SHOW_TYPE_FRIEND = "F";// 好友可见
	public final static String SHOW_TYPE_SELFT = "S";// 不公开（仅自己可见）
	
	// 表名.
	public static final String T_NAME = "user_info";
	
	//数据库中的字段
	/** 本地数据的ID */
	public static final String C_ID = "_id";
	/** 用户ID */
	public static final String C_UID = "uid";
	/** 昵称 */
	public static final String C_NAME = "name";
	/** 真实姓名 */
	public static final String C_TRUE_NAME = "true_name";
	/** 签名 */
	public static final String C_SIGN = "sign";
	/** 头像ID */
	public static final String C_AVATAR_ID = "avatar_id";
	/** 所在地 */
	public static final String C_CITY = "city";
	/** 性别 */
	public static final String C_GENDER = "gender";
	/** 纬度 */
	public static final String C_LAT = "lat";
	/** 经度 */
	public static final String C_LON = "lon";
	/** 在线状态 */
	public static final String C_ONLINE_STATUS = "online_status";
	/** 关注的排序时间, 如果是好友就是添加好友时间，如果是关注（不是好友）就是关注的时间 */
	public static final String C_ATTENTION_ORDER = "attention_order";
	/** 工作公司名称 */
	public static final String C_COMPANY = "company";
	/** 工作职位 */
	public static final String C_POSITION = "position";
	/** 用户关注的人数 */
	public static final String C_ATTENTION_COUNT = "attention_count";
	/** 用户粉丝数 */
	public static final String C_FANS_COUNT = "fans_count";
	/** 用户好友数 */
	public static final String C_FRIEND_COUNT = "friend_count";
	/** 用户的赞数目 */
	public static final String C_VOTE_UP_COUNT = "vote_up_count";
	/** 职业纲领字段 */
	public static final String C_JOBNATURE = "jobnature";
	/** 职业分类id字段 */
	public static final String C_JOB_CATEGORY_ID = "job_category_id";
	/** 职业分类字段 */
	public static final String C_JOB_CATEGORY = "job_category";
	/** 技能标签字段 */
	public static final String C_SKILL_TAG = "skill_tag";
	/** 工作经验字段 */
	public static final String C_WORK_EXP = "work_exp";
	/** 标签 */
	public static final String C_TAG = "tag";
	/** 用户类型 */
	public static final String C_USER_TYPE = "user_type";
	/** 部门 */
	public static final String C_DEPARTMENT = "department";
	/** 未读聊天消息数 */
	public static final String C_UNREAD_CHAT_COUNT = "unread_chat_count";
	/** 是否是好友 */
	public static final String C_IS_FRIEND = "is_friend";
	/** 行业名称 */
	public static final String C_INDUSTRY = "industry";
	/** 行业Id */
	public static final String C_INDUSTRY_ID = "industryId";
	/** 是否是关注的人 */
	public static final String C_IS_ATTENTION = "is_attention";
	/** 降序排序的时间, 如果是好友就是添加好友时间，如果是粉丝（不是好友）就是成为粉丝的时间 */
	public static final String C_FAN_ORDER = "fan_order";
	/** 是否是我的粉丝 */
	public static final String C_IS_FANS = "is_fans";	
	/** 最后一条聊天信息 */
	public static final String C_LAST_CHAT_MSG = "last_chat_msg";
	/** 最后一条聊天信息的时间 */
	public static final String C_LAST_CHAT_MSG_TIME = "last_chat_msg_time";
	/** 手机号 */
	public static final String C_MOBILE = "mobile";
	/** Email */
	public static final String C_EMAIL = "email";
	/** 微博 */
	public static final String C_WEIBO = "weibo";
	/** 微博id */
	public static final String C_WEIBO_ID = "weibo_id";
	/** 是否显示真实姓名 */
	public static final String C_IS_SHOW_REAL_NAME = "v_realName";
	/** 职业状态 */
	public static final String C_IS_JOB = "is_job";
	/** 是否显示公司*/
	public static final String C_IS_SHOW_COMPANY = "v_company";
	/** 是否显示部门*/
	public static final String C_IS_SHOW_DEPARTMENT = "v_department";
	/** 是否显示手机号*/
	public static final String C_IS_SHOW_MOBILE = "v_mobile";
	/** 联系地址 */
	public static final String C_CONTACT_ADDRESS = "contact_address";
	/** 单身状态，单身：1，恋爱：2，已婚：3 */
	public static final String C_ALONE_TYPE = "alone_type";
	/** 人脉数 */
	public static final String C_CONNECTION_COUNT = "connection_count";
	/** 学校 */
	public static final String C_COLLEGE = "college";
	/** 首字母 */
	public static final String C_FIRST_LETTER = "first_letter"; 
	
	/**
	 * The fields without a leading underscore are the ones the static readers fill, each from the
	 * column named by the matching C_ constant; the underscore fields, id, orderFan and
	 * orderAttention are never assigned in this class and keep their Java defaults here.
	 */
	public String avatarId;           // 头像ID
	public int gender;              // 用户性别
	public double lat;              // 纬度
	public double lon;              // 经度
	public String name;             // 昵称
	public int onlineStatus;        //在线状态
	public String sign;             // 签名
	/**
	 * Key for every per-user query and for modifyMyProfile, which updates the row whose uid equals
	 * this field, so it must hold the owner's uid before that call.
	 */
	public long uid;                // 用户ID
	public int id;                  // 本地数据的Id
	public long orderFan;           // 降序的时间, 如果是好友就是添加好友时间，如果是粉丝（不是好友）就是成为粉丝的时间
	public long orderAttention;     // 关注的排序时间, 如果是好友就是添加好友时间，如果是关注（不是好友）就是关注的时间
	public String company;          // 公司名称
	public int industryId;          //行业id
	/**
	 * industry, position and the isShow fields start as empty strings, but each reader that fills
	 * them overwrites the default with whatever DBUtil.getString returns for the column.
	 */
	public String industry="";         // 行业
	public String position="";         // 职位
	public String city;             // 城市
	public int attentionCount;      // 我关注的人数
	public int fansCount;           // 我的粉丝数
	public int friendCount;         // 我的好友数
	public int voteUpCount;         // 用户的赞数目
	public String jobnature;        // 职业纲领
	/** 职业id */
	public int job_category_id;
	/** 职业分类 */
	public String job_category;
	/** 技能 */
	public String skill_tag;
	/** 工作经历 */
	public String work_exp;
	/** 标签 */
	public String tag;
	/** 用户类型（云空间管理员，DZQ 系统管理员，企业 pro 用户，普通用户）*/
	public int userType;
	/** 用户真实姓名*/
	public String trueName;
	/** 用户所属部门*/
	public String department;
	/** 未读聊天信息数*/
	public int unReadChatCount;
	/** 我的好友 */
	public int isMyFriend;
	/** 是否是我关注的人 */
	public int isMyAttention;
	/** 是否是我的粉丝 */
	public int isMyFans;
	/** 最后一次聊天消息 */
	public String lastChatMsg;
	/** 最后一次聊天消息的时间戳 */
	public long lastChatMsgTime;
	/** 邀请好友的邀请类型，等于0则没有邀请，-1：已添加，1:邀请加为好友 */
	public int _inviteStatus;
	/** 邀请加入群组的申请id：0则没有邀请过 */
	public int _inviteToGroupApplyId;
	/** 是不是手机别名中好友*/
	public boolean _isPhoneContact;
	/** 手机号 */
	public String mobile;
	/** 电子邮件 */
	public String email;
	/** 微博账号 */
	public String weibo;
	/** 微博id*/
	public String weiboId;
	/** 是否显示真实姓名*/
	public String isShowRealName="";
	/** 是否显示公司 */
	public String isShowCompany="";
	/** 是否显示部门 */
	public String isShowDepartment="";
	/** 是否显示手机号 */
	public String isShowMobile="";

	/** 在线时间状态 */
	public String _onlineTimeStatus;	
	/** 每个 uid 对应的是哪个 app 的 id */
	public int _aid;
	/** 和自己的距离 , 距离 - 1 表示无法获取 lat 或者 lon */
	public double _distance;
	/** 是不是和我从事相同的行业 */
	public boolean _isSameIndustry;
	/** 是不是相同的职业纲领 */
	public boolean _isSameJobnature;
	/** 此好友是从哪里来的 */
	public String _fromDesc;	
	/** 联系地址 */
	public String contactAddress;
	/**单身状态，单身：1，恋爱：2，已婚：3*/
	public int aloneType;
	/** 人脉数 */
	public double connectionsCount;
	/** 学校 */
	public String college;
	/** 首字母 */
	public String firstLetter = " "; 

	
	/** 对自己的个人资料修改提交时 */
	private JSONObject modifyJsonObject;
	/** 对自己的个人资料修改提交时 */
	private ContentValues modifyContentValues;
	
	
	/** 获取首字母 */
	public String getFirstLetter(){
		// A null or empty stored letter is reported as a single space, the same as the field's
		// default, so the result always has at least one character; a row whose first_letter is
		// empty, read through getArrayUserInfos, yields a space.
		if(firstLetter == null || firstLetter.length() == 0){
			return " ";
		}
		
		return firstLetter;
	}
	

	/** 清空所有用户的最后聊天记录和未读数 */
	public static boolean clearAllLastChatMsg(Context context){
		// Needs the writable handle because every row is rewritten; synchronizing on the handle
		// serializes this block against every other block here that locks the same object.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (sqLiteDatabase) {
			try {
				// With no where clause every row gets an empty last message, time 0 and unread
				// count 0, which also drops them all from getRecentChatUsers since it requires a
				// time above 0; the result is true when at least one row changed, so an empty
				// table returns false and logs an error.
				ContentValues contentValues = new ContentValues();
				contentValues.put(C_LAST_CHAT_MSG, "");
				contentValues.put(C_LAST_CHAT_MSG_TIME, 0L);
				contentValues.put(C_UNREAD_CHAT_COUNT, 0);
				// 完成更新
				if (sqLiteDatabase.update(T_NAME, contentValues, null, null) > 0) {
					return true;
				} else {
					LogUtil.e(TAG, "删除所有用户的最后聊天记录失败" );
					return false;
				}
			} finally {
				// Runs on the true path, on the false path and when update throws.
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	/**
	 * 删除
	 * 
	 * @param context
	 * @param uid
	 */
	public static boolean deleteUserInfo(Context context, long uid) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			try {
				// Removes every row with that uid, so duplicates go together; true when at least
				// one row was deleted, false when none matched.
				int count = sqLiteDatabase.delete(T_NAME, C_UID + "=?", new String[]{String.valueOf(uid)});
				if(count > 0){
					return true;
				}else{
					return false;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	
	/**
	 * 获取所有用户的未读信息数目
	 * 
	 * @param context
	 * @return
	 */
	public static int getAllUnReadChatMsgCount(final Context context) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			// An aggregate without GROUP BY yields exactly one row even for an empty table, where
			// SUM is NULL, so the count check fails only for a missing cursor; two users with 3
			// and 2 unread messages give 5.
			Cursor c = sqLiteDatabase.rawQuery(new StringBuilder().append("SELECT SUM(")
					.append(C_UNREAD_CHAT_COUNT).append(") FROM ").append(T_NAME).toString(),
					null);
			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					return c.getInt(0);
				} else {
					LogUtil.e(TAG, "查询总未读聊天信息数失败");
					return 0;
				}
			} finally {
				// The return value is computed before this closes the cursor and database.
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	
	/**
	 * 查找所有符合条件的用户信息
	 * 
	 * @param loadType          加载类型：1好友，2关注，3粉丝
	 * @param limitCount        限制的记录数目（好友查询不限制）
	 * @param selectArgs        好友昵称的模糊查找内容
	 */
	public static ArrayList<UserInfoBean> getArrayUserInfos(final Context context,
			int loadType, int limitCount, String selectArgs) {
		String table = T_NAME;
		// Null columns selects every column, though the loop below maps only some of them.
		String[] columns = null;
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		// The limit is applied only to the fans and attention queries; the friends query uses the
		// overload without one. SQLite treats a negative LIMIT as no limit, and 0 returns no rows.
		String limit = String.valueOf(limitCount);

		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = null;
			
			switch(loadType){
			// Fans are rows with is_fans 1, newest fan_order first, at most limitCount of them;
			// limitCount 20 gives the 20 most recent fans.
			case 3:// 我的粉丝
				selection = C_IS_FANS + "=?";
				selectionArgs = new String[]{ "1" };
				orderBy = C_FAN_ORDER + " DESC";
				
				c = sqLiteDatabase.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
				break;
				
			case 1:// 我的好友
				selection = C_IS_FRIEND + "=?";
				selectionArgs = new String[]{ "1" };
				// The name filter exists only for friends; the text is bound between % wildcards,
				// so li matches any name containing li, and % or _ typed by the user act as
				// wildcards too. With no orderBy the friend rows come back in whatever order
				// SQLite returns.
				if(selectArgs != null) {
					selection += " AND " + C_NAME + " LIKE ?";
					selectionArgs = new String[]{ "1", "%" + selectArgs + "%" };
				}
				
				c = sqLiteDatabase.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy);
				break;
				
			case 2:// 我的关注
				selection = C_IS_ATTENTION + "=?";
				selectionArgs = new String[]{ "1" };
				orderBy = C_ATTENTION_ORDER + " DESC";
				
				c = sqLiteDatabase.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
				break;
				
			// An unknown load type leaves the cursor null, so the method returns an empty list
			// rather than failing.
			default:
				LogUtil.e(TAG, "逻辑错误，不存在的查询类型：" + loadType);
				break;
			}
			
			ArrayList<UserInfoBean> userInfos = new ArrayList<UserInfoBean>();
			try {
				if (c != null) {
					if (c.getCount() > 0) {
						// moveToNext from the initial position before the first row visits every
						// row exactly once.
						while (c.moveToNext()) {
							// Only list fields are filled: city, the counters, contact details and
							// the unread count stay at their defaults, and firstLetter may come
							// back null or empty, which getFirstLetter covers.
							UserInfoBean userInfo = new UserInfoBean();
							userInfo.avatarId = DBUtil.getString(c, C_AVATAR_ID);
							userInfo.gender = DBUtil.getInt(c, C_GENDER);
							userInfo.lat = DBUtil.getDouble(c, C_LAT);
							userInfo.lon = DBUtil.getDouble(c, C_LON);
							userInfo.name = DBUtil.getString(c, C_NAME);
							userInfo.onlineStatus = DBUtil.getInt(c, C_ONLINE_STATUS);
							userInfo.sign = DBUtil.getString(c, C_SIGN);
							userInfo.uid = DBUtil.getLong(c, C_UID);
							userInfo.company = DBUtil.getString(c, C_COMPANY);
							userInfo.industryId = DBUtil.getInt(c, C_INDUSTRY_ID);
							userInfo.industry = DBUtil.getString(c, C_INDUSTRY);
							userInfo.position = DBUtil.getString(c, C_POSITION);
							userInfo.isMyFriend = DBUtil.getInt(c, C_IS_FRIEND);
							userInfo.isMyAttention = DBUtil.getInt(c, C_IS_ATTENTION);
							userInfo.isMyFans = DBUtil.getInt(c, C_IS_FANS);
							userInfo.lastChatMsg = DBUtil.getString(c, C_LAST_CHAT_MSG);
							userInfo.lastChatMsgTime = DBUtil.getLong(c, C_LAST_CHAT_MSG_TIME);
							userInfo.firstLetter = DBUtil.getString(c, C_FIRST_LETTER);
							userInfo.aloneType = DBUtil.getInt(c, C_ALONE_TYPE);
							userInfo.connectionsCount = DBUtil.getDouble(c, C_CONNECTION_COUNT);
							userInfo.userType = DBUtil.getInt(c, C_USER_TYPE);
							
							userInfos.add(userInfo);
						}
					}
				}
			} finally {
				// Closes the cursor and database before the list is returned, including when
				// mapping a row throws.
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return userInfos;
		}
	}
	
	/**
	 * Counts rows marked is_attention 1 in the local table; COUNT always gives one row, so 0 comes
	 * back for a null cursor or when no row is marked.
	 */
	public static int getMyAttentionCount(final Context context, long myUid) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.rawQuery(
					"SELECT COUNT(" + C_ID + ") FROM " + T_NAME + " WHERE " + C_IS_ATTENTION + "=?",
					new String[] { "1" });

			try {
				if (c != null) {
					if (c.moveToFirst()) {
						return c.getInt(0);
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/** 我的fans数目 */
	public static int getMyFansCount(final Context context, long myUid) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.rawQuery(
					"SELECT COUNT(" + C_ID + ") FROM " + T_NAME + " WHERE " + C_IS_FANS + "=?",
					new String[] { "1" });

			try {
				if (c != null) {
					if (c.moveToFirst()) {
						return c.getInt(0);
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/** 我的好友数目*/
	public static int getMyFriendsCount(final Context context, long myUid) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.rawQuery(
					"SELECT COUNT(" + C_ID + ") FROM " + T_NAME + " WHERE " + C_IS_FRIEND + "=?",
					new String[] { "1" });

			try {
				if (c != null) {
					if (c.moveToFirst()) {
						return c.getInt(0);
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 获取自己的信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfoBean getMyInfo(final Context context) {
		// Looks up the uid stored in DZQPrefrence, so it returns null when that uid has no single
		// row in the table.
		return getUserInfo(context, DZQPrefrence.getMyUid(context));
	}
	
	/**
	 * Rows with a last chat time above 0 form the recent chat list, newest first with no limit;
	 * clearAllLastChatMsg resets every time to 0 and so empties this list.
	 */
	public static ArrayList<UserInfoBean> getRecentChatUsers(final Context context) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, null, C_LAST_CHAT_MSG_TIME + ">?",
					new String[] { "0" },
					null, null, C_LAST_CHAT_MSG_TIME + " DESC");

			ArrayList<UserInfoBean> userInfos = new ArrayList<UserInfoBean>();
			try {
				if (c != null) {
					if (c.getCount() > 0) {
						while (c.moveToNext()) {
							// Maps only the fields a chat list shows, including the per-user
							// unread count that the other list reader leaves at 0.
							UserInfoBean userInfo = new UserInfoBean();
							userInfo.avatarId = DBUtil.getString(c, C_AVATAR_ID);
							userInfo.gender = DBUtil.getInt(c, C_GENDER);
							userInfo.lat = DBUtil.getDouble(c, C_LAT);
							userInfo.lon = DBUtil.getDouble(c, C_LON);
							userInfo.name = DBUtil.getString(c, C_NAME);
							userInfo.onlineStatus = DBUtil.getInt(c, C_ONLINE_STATUS);
							userInfo.sign = DBUtil.getString(c, C_SIGN);
							userInfo.uid = DBUtil.getLong(c, C_UID);
							userInfo.lastChatMsg = DBUtil.getString(c, C_LAST_CHAT_MSG);
							userInfo.lastChatMsgTime = DBUtil.getLong(c, C_LAST_CHAT_MSG_TIME);
							userInfo.unReadChatCount = DBUtil.getInt(c, C_UNREAD_CHAT_COUNT);
							userInfos.add(userInfo);
						}
					}
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return userInfos;
		}
	}
	
	/**
	 * 获取某个用户的未读聊天信息数
	 * @param context
	 * @param uid
	 * @return
	 */
	public static int getUnReadChatMsgCount(final Context context,  long uid) {
		// Returns 0 both when the uid is missing or duplicated and when the stored count is 0;
		// only the first two cases log an error.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { C_UNREAD_CHAT_COUNT },
					C_UID + "=?", new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					return DBUtil.getInt(c, C_UNREAD_CHAT_COUNT);
				} else {
					LogUtil.e(TAG, "查询用户未读信息失败");
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 查找用户图片
	 * @param context
	 * @param uid
	 * @return
	 */
	public static String getUserAvatarId(final Context context,  long uid) {
		// A missing or duplicated uid gives null and a warning; a single row returns whatever
		// DBUtil.getString reads for the avatar column.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { C_AVATAR_ID },
					C_UID + "=?", new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					return DBUtil.getString(c, C_AVATAR_ID);
				} else {
					LogUtil.w(TAG, "没有头像id, uid : " + uid);
					return null;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	/**
	 * 通过 uid 获取用户的性别, 如果没有获取到 uid ,返回 -1
	 * 
	 * @param uid
	 */
	public static int getUserGenderByUid(final Context context, long uid) {
		// Returns -1 when the uid has no single row; otherwise the stored value of the gender
		// column.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.rawQuery("SELECT " + C_GENDER + " FROM " + T_NAME + " WHERE "
					+ C_UID + "=?", new String[] { String.valueOf(uid) });
			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					return DBUtil.getInt(c, C_GENDER);
				} else {
					return -1;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 获取一个用户(朋友)的所有信息
	 * 
	 * @param context
	 * @param uid
	 * @return 没有唯一记录时为 null
	 */
	public static UserInfoBean getUserInfo(final Context context,  long uid) {
		// Returns null unless exactly one row has this uid; moveToFirst runs before getCount here,
		// but either order gives the same outcome.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, null, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			UserInfoBean userInfo = null;
			try {
				if (c != null && c.moveToFirst() && c.getCount() == 1) {// 有唯一的记录
					// uid is copied from the argument, not the row. Compared with
					// getUserInfoByUserName this reads industryId, job_category_id,
					// connectionsCount and college but not work_exp; firstLetter is read by
					// neither.
					userInfo = new UserInfoBean();
					userInfo.uid = uid;
					userInfo.avatarId = DBUtil.getString(c, C_AVATAR_ID);
					userInfo.gender = DBUtil.getInt(c, C_GENDER);
					userInfo.lat = DBUtil.getDouble(c, C_LAT);
					userInfo.lon = DBUtil.getDouble(c, C_LON);
					userInfo.name = DBUtil.getString(c, C_NAME);
					userInfo.onlineStatus = DBUtil.getInt(c, C_ONLINE_STATUS);
					userInfo.sign = DBUtil.getString(c, C_SIGN);
					userInfo.company = DBUtil.getString(c, C_COMPANY);
					userInfo.industryId = DBUtil.getInt(c, C_INDUSTRY_ID);
					userInfo.industry = DBUtil.getString(c, C_INDUSTRY);
					userInfo.position = DBUtil.getString(c, C_POSITION);
					userInfo.attentionCount = DBUtil.getInt(c, C_ATTENTION_COUNT);
					userInfo.city = DBUtil.getString(c, C_CITY);
					userInfo.fansCount = DBUtil.getInt(c, C_FANS_COUNT);
					userInfo.friendCount = DBUtil.getInt(c, C_FRIEND_COUNT);
					userInfo.voteUpCount = DBUtil.getInt(c, C_VOTE_UP_COUNT);
					userInfo.jobnature = DBUtil.getString(c, C_JOBNATURE);
					userInfo.job_category_id = DBUtil.getInt(c, C_JOB_CATEGORY_ID);
					userInfo.job_category = DBUtil.getString(c, C_JOB_CATEGORY);
					userInfo.skill_tag = DBUtil.getString(c, C_SKILL_TAG);
					userInfo.sign = DBUtil.getString(c, C_SIGN);
					userInfo.tag = DBUtil.getString(c, C_TAG);
					userInfo.userType = DBUtil.getInt(c, C_USER_TYPE);
					userInfo.trueName= DBUtil.getString(c, C_TRUE_NAME);
					userInfo.department = DBUtil.getString(c, C_DEPARTMENT);
					userInfo.unReadChatCount = DBUtil.getInt(c, C_UNREAD_CHAT_COUNT);
					userInfo.isMyFriend = DBUtil.getInt(c, C_IS_FRIEND);
					userInfo.isMyAttention = DBUtil.getInt(c, C_IS_ATTENTION);
					userInfo.isMyFans = DBUtil.getInt(c, C_IS_FANS);
					userInfo.lastChatMsg = DBUtil.getString(c, C_LAST_CHAT_MSG);
					userInfo.lastChatMsgTime = DBUtil.getLong(c, C_LAST_CHAT_MSG_TIME);
					userInfo.mobile = DBUtil.getString(c, C_MOBILE);
					userInfo.email = DBUtil.getString(c, C_EMAIL);
					userInfo.weibo = DBUtil.getString(c, C_WEIBO);
					userInfo.weiboId = DBUtil.getString(c, C_WEIBO_ID);
					userInfo.isShowCompany = DBUtil.getString(c,C_IS_SHOW_COMPANY);
					userInfo.isShowDepartment = DBUtil.getString(c,C_IS_SHOW_DEPARTMENT);
					userInfo.isShowMobile = DBUtil.getString(c,C_IS_SHOW_MOBILE);
					userInfo.isShowRealName = DBUtil.getString(c,C_IS_SHOW_REAL_NAME);
					userInfo.contactAddress = DBUtil.getString(c, C_CONTACT_ADDRESS);
					userInfo.aloneType = DBUtil.getInt(c, C_ALONE_TYPE);
					userInfo.connectionsCount = DBUtil.getDouble(c, C_CONNECTION_COUNT);
					userInfo.college = DBUtil.getString(c, C_COLLEGE);
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人");
					// Returning from inside the try still runs the finally block that closes the
					// cursor.
					return null;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return userInfo;
		}
	}
	
	/**
	 * 获取一个用户(朋友)的所有信息
	 * @param context	上下文
	 * @param userName	用户的用户名 
	 * @return			UserInfoBean  没有唯一记录时返回 null
	 */
	public static UserInfoBean getUserInfoByUserName(final Context context, String userName) {
			
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			// Matches the name column exactly, so two users sharing a nickname make the count 2
			// and the method returns null.
			Cursor c = sqLiteDatabase.query(
					T_NAME,
					null,
					C_NAME + "=?",
					new String[] { userName }, 
					null, null, null);

			UserInfoBean userInfo = null;
			try {
				if (c != null && c.moveToFirst() && c.getCount() == 1) {// 有唯一的记录
					userInfo = new UserInfoBean();
					// Here uid comes from the row, since the caller only knew the name.
					userInfo.uid = DBUtil.getLong(c, C_UID);
					userInfo.avatarId = DBUtil.getString(c, C_AVATAR_ID);
					userInfo.gender = DBUtil.getInt(c, C_GENDER);
					userInfo.lat = DBUtil.getDouble(c, C_LAT);
					userInfo.lon = DBUtil.getDouble(c, C_LON);
					userInfo.name = DBUtil.getString(c, C_NAME);
					userInfo.onlineStatus = DBUtil.getInt(c, C_ONLINE_STATUS);
					userInfo.sign = DBUtil.getString(c, C_SIGN);
					userInfo.company = DBUtil.getString(c, C_COMPANY);
					userInfo.industry = DBUtil.getString(c, C_INDUSTRY);
					userInfo.position = DBUtil.getString(c, C_POSITION);
					userInfo.attentionCount = DBUtil.getInt(c, C_ATTENTION_COUNT);
					userInfo.city = DBUtil.getString(c, C_CITY);
					userInfo.fansCount = DBUtil.getInt(c, C_FANS_COUNT);
					userInfo.friendCount = DBUtil.getInt(c, C_FRIEND_COUNT);
					userInfo.voteUpCount = DBUtil.getInt(c, C_VOTE_UP_COUNT);
					userInfo.jobnature = DBUtil.getString(c, C_JOBNATURE);
					userInfo.job_category = DBUtil.getString(c, C_JOB_CATEGORY);
					userInfo.skill_tag = DBUtil.getString(c, C_SKILL_TAG);
					userInfo.work_exp = DBUtil.getString(c, C_WORK_EXP);
					userInfo.sign = DBUtil.getString(c, C_SIGN);
					userInfo.tag = DBUtil.getString(c, C_TAG);
					userInfo.userType = DBUtil.getInt(c, C_USER_TYPE);
					userInfo.trueName = DBUtil.getString(c, C_TRUE_NAME);
					userInfo.department = DBUtil.getString(c, C_DEPARTMENT);
					userInfo.unReadChatCount = DBUtil.getInt(c, C_UNREAD_CHAT_COUNT);
					userInfo.isMyFriend = DBUtil.getInt(c, C_IS_FRIEND);
					userInfo.isMyAttention = DBUtil.getInt(c, C_IS_ATTENTION);
					userInfo.isMyFans = DBUtil.getInt(c, C_IS_FANS);
					userInfo.lastChatMsg = DBUtil.getString(c, C_LAST_CHAT_MSG);
					userInfo.lastChatMsgTime = DBUtil.getLong(c, C_LAST_CHAT_MSG_TIME);
					userInfo.mobile = DBUtil.getString(c, C_MOBILE);
					userInfo.email = DBUtil.getString(c, C_EMAIL);
					userInfo.weibo = DBUtil.getString(c, C_WEIBO);
					userInfo.weiboId = DBUtil.getString(c, C_WEIBO_ID);
					userInfo.isShowCompany = DBUtil.getString(c,C_IS_SHOW_COMPANY);
					userInfo.isShowDepartment = DBUtil.getString(c,C_IS_SHOW_DEPARTMENT);
					userInfo.isShowMobile = DBUtil.getString(c,C_IS_SHOW_MOBILE);
					userInfo.isShowRealName = DBUtil.getString(c,C_IS_SHOW_REAL_NAME);
					userInfo.contactAddress = DBUtil.getString(c, C_CONTACT_ADDRESS);
					userInfo.aloneType = DBUtil.getInt(c, C_ALONE_TYPE);
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人，userName : " + userName);
					return null;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return userInfo;
		}
	}
	
	/**
	 * 查询userInfo 某个 int 
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static int getUserInfoForInt(final Context context, String parameter, long uid) {
		// parameter is placed in the SELECT list as a column name rather than bound, so it is
		// expected to be one of the C_ constants; 0 is returned for a missing or duplicated uid,
		// which callers cannot tell apart from a stored 0.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { parameter }, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.moveToFirst() && c.getCount() == 1) {// 有唯一的记录
					return c.getInt(0);
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人");
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 查询userInfo 某个long
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static long getUserInfoForLong(final Context context, String parameter, long uid) {
		// Same as getUserInfoForInt but reads the column as a long, as suits C_LAST_CHAT_MSG_TIME.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { parameter }, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.moveToFirst() && c.getCount() == 1) {// 有唯一的记录
					return c.getLong(0);
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人");
					return 0;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 获取一个用户某个String 类型的数据
	 * 
	 * @param context
	 * @param uid
	 * @param parameter
	 * @return 没有的时候，默认返回空字符串
	 */
	public static String getUserInfoForString(final Context context, long uid, String parameter) {
		// Returns the empty string when no single row matches; for a matching row the value comes
		// straight from Cursor.getString.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { parameter }, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.moveToFirst() && c.getCount() == 1) {// 有唯一的记录
					return c.getString(0);
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人");
					return "";
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 获取一个用户某几个String 类型的数据
	 * 
	 * @param context
	 * @param uid
	 * @param parameters
	 * @return	没有的时候，默认返回null
	 */
	public static String[] getUserInfoForString(final Context context, long uid, String... parameters) {
		// Java picks the single-String overload above for a call with exactly one column name, so
		// this varargs form is reached with any other number of names or an explicit array. Values
		// come back in the order of parameters: {C_NAME, C_CITY} gives the name at 0 and the city
		// at 1. The result is null when no single row matches.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, parameters, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);
			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					
					String[] result = new String[parameters.length];
					
					for(int i = 0; i < result.length; i++){
						result[i] = c.getString(i);
					}
					
					return result;
				} else {
					LogUtil.w(TAG, "查找用户信息失败，可能是陌生人");
					return null;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * 通过uid 获取用户姓名, 如果没有获取到 uid ,返回 null
	 * 
	 * @param context
	 * @param uid
	 * @return 没有的时候为NULL
	 */
	public static String getUserNameByUid(final Context context, long uid) {
		// Unlike getUserInfoForString, a missing or duplicated uid gives null here, not the empty
		// string.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.rawQuery("SELECT " + C_NAME + " FROM " + T_NAME + " WHERE "
					+ C_UID + "=?", new String[] { String.valueOf(uid) });
			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					return DBUtil.getString(c, C_NAME);
				} else {
					return null;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}

	/**
	 * 判断此用户是否在本地用户表中存在
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean isUserExsit(final Context context,  long uid) {
		// True only when exactly one row has this uid; no row and duplicate rows both give false.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { C_ID }, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.getCount() == 1) {
					return true;
				} else {
					return false;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	/**
	 * True only for a single row with this uid whose is_friend is 1; a stranger, a non-friend or a
	 * duplicated uid all give false.
	 */
	public static boolean isUserExsitAndIsMyFriend(final Context context,  long uid) {
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (sqLiteDatabase) {
			Cursor c = sqLiteDatabase.query(T_NAME, new String[] { C_ID,C_IS_FRIEND }, C_UID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null);

			try {
				if (c != null && c.getCount() == 1 && c.moveToFirst()) {
					if(DBUtil.getInt(c, C_IS_FRIEND) == 1){
						return true;
					}else{
						return false;
					}
				} else {
					return false;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	
	/**
	 * 保存或更新用户信息
	 * 
	 * @param context
	 * @param cv
	 * @return	插入数据库是否成功
	 */
	public static boolean saveOrUpdateUserInfo(final Context context, ContentValues cv) {
		// cv must contain a uid: getAsInteger returns null for a missing key, and unboxing that
		// null to int throws before any query runs.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (sqLiteDatabase) {

			int uid = cv.getAsInteger(C_UID);
			// Ids of 0 or below are rejected and nothing is written.
			if (uid <= 0) {
				LogUtil.e(TAG, "uid == 0");
				return false;
			}

			Cursor c = null;

			try {
				c = sqLiteDatabase.rawQuery("SELECT " + C_ID + " FROM " + T_NAME + " WHERE "
						+ C_UID + "=?", new String[] { String.valueOf(uid) });

				// Zero rows means insert. Any other outcome, including a null cursor or
				// duplicates, goes to update, which must change exactly one row. A uid stored
				// twice makes update return 2, so the method returns false after changing both
				// rows.
				if (c != null && c.getCount() == 0) {
					if (sqLiteDatabase.insert(T_NAME, null, cv) == -1) {
						LogUtil.e(TAG, "插入新用户失败");
						return false;
					}
				} else {

					int effectCount = sqLiteDatabase.update(T_NAME, cv, C_UID + "=?",
							new String[] { String.valueOf(uid) });
					if (effectCount == 1) {
						// save success.
					} else {
						LogUtil.e(TAG, "更新用户失败");
						return false;
					}
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return true;
		}
	}
	
	
	
	/**
	 * 批量插入或更新数据库中用户好友信息
	 * 
	 * @param context
	 * @param values
	 * @return
	 */
	public static boolean saveOrUpdateUserInfo(Context context, ContentValues[] values) {
		// All entries run in one transaction: a single update or insert that fails is only logged
		// and the rest continue, while any exception rolls back the whole batch and returns false.
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				db.beginTransaction();

				for (ContentValues cv : values) {
					// An entry without a uid throws on unboxing, and the catch turns that into a
					// rollback of every entry written before it.
					int uid = cv.getAsInteger(C_UID);
					Cursor cursor = db.rawQuery("SELECT " + C_ID + " FROM " + T_NAME + " WHERE "
							+ C_UID + "=?", new String[] { String.valueOf(uid) });

					if (cursor != null) {
						// Only exactly one existing row leads to update; zero or several lead to
						// insert, the reverse of the single-value version where several rows go to
						// update.
						if (cursor.getCount() == 1) {
							int effectCount = db.update(T_NAME, cv, C_UID + "=?",
									new String[] { String.valueOf(uid) });
							if (effectCount == 1) {
								// save success.
							} else {
								LogUtil.e(TAG, "更新好友信息失败");
							}
						} else {
							if (db.insert(T_NAME, null, cv) == -1) {
								LogUtil.e(TAG, "插入好友信息失败");
							}
						}
						// In the normal path each lookup cursor is closed before the next entry,
						// so at most one is open at a time.
						cursor.close();
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.e(TAG, "批量插入userInfo异常", e);
				return false;
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached and
				// otherwise rolls back; the database close follows in both cases.
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return true;
		}
	}
	
	
	//保存用户信息
	public static boolean saveUserInfo(final Context context, ContentValues cv) {
		// Inserts without looking for an existing row with the same uid, unlike
		// saveOrUpdateUserInfo; true unless insert reports -1.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (sqLiteDatabase) {
			try {
				if (sqLiteDatabase.insert(T_NAME, null, cv) == -1) {
					LogUtil.e(TAG, "插入新用户失败");
					return false;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return true;
		}
	}
	
	
	/** 记录一项个人资料修改：key 为提交服务器的字段名，key1 为数据库列名 */
	private void setKeyValues(String key, String key1, String value) {
		// Both containers are created together whenever the JSON one is null. Because
		// getModifyUserInfoJson clears only the JSON, a setter called after it replaces the
		// pending ContentValues as well, so queued local edits are kept only if modifyMyProfile
		// ran first.
		if (modifyJsonObject == null) {
			modifyJsonObject = new JSONObject();
			modifyContentValues = new ContentValues();
		}
		try {
			// A value CommonUtil.isEmpty reports as empty is recorded as an empty string in both
			// containers; a later call with the same key overwrites the earlier value.
			if (CommonUtil.isEmpty(value)) {
				modifyJsonObject.put(key, "");
				modifyContentValues.put(key1, "");
			} else {
				modifyJsonObject.put(key, value);
				modifyContentValues.put(key1, value);
			}
		} catch (Exception e) {
			LogUtil.e("setKeyValues", "修改个人信息异常", e);
		}
	}
	/**
	 * 读取我的个人资料修改提交时
	 * @param context
	 * @return
	 */
	public String getModifyUserInfoJson(final Context context) {
		// Hands back the recorded edits as JSON text and clears them, so a second call with no
		// setter in between returns the empty string; the ContentValues half stays queued for
		// modifyMyProfile.
		if (modifyJsonObject != null) {
			String json = modifyJsonObject.toString();
			modifyJsonObject = null;
			return json;
		} else {
			return "";
		}
	}
	/**
	 * 修改我的个人资料
	 * @param context
	 */
	public void modifyMyProfile(final Context context) {
		// Does nothing when no edit has been recorded since the last write.
		if (modifyContentValues != null) {
			SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper
					.getSQLiteWriteable(context);
			synchronized (sqLiteDatabase) {
				try {
					// Updates the row whose uid equals this bean's uid field; any count other than
					// 1 is only logged, and the method reports nothing back to the caller.
					int affectCount = sqLiteDatabase.update(T_NAME,
							modifyContentValues, C_UID + "=?",
							new String[] { String.valueOf(uid) });

					if (affectCount == 1) {
						// update success.
					} else {
						LogUtil.e(TAG, "更新我的个人资料失败, affectCount : "
								+ affectCount);
					}
				} finally {
					DZQSqliteOpenHelper.closeDBCheckIsUsing();
					// Clearing in finally drops the pending edits even when the update fails or
					// throws, so they are never written twice.
					modifyContentValues = null;
				}
			}
		}
	}
	
	
	/**
	 * 更新用户信息,通过uid
	 * 
	 * @param context
	 * @param cv
	 * @return
	 */
	public static boolean updateUserInfo(Context context, ContentValues cv, final long uid) {
		// True only when exactly one row with this uid changed; 0 for a missing uid and 2 or more
		// for duplicates both return false.
		SQLiteDatabase sqLiteDatabase = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (sqLiteDatabase) {
			try {
				int effectCount = sqLiteDatabase.update(T_NAME, cv, C_UID + "=?", new String[]{String.valueOf(uid)});
				if (effectCount == 1) {
					return true;
				} else {
					LogUtil.e(TAG, "更新用户信息失败, effectCount : " + effectCount);
					return false;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	
	/**
	 * Each setter below stores the field and then queues the change through setKeyValues with a
	 * server key and a column name that may differ. Here aloneType 2 becomes single with value 2
	 * in the JSON and alone_type with value 2 in the ContentValues. Ints are queued as strings.
	 */
	public void setAloneType(int aloneType) {
		this.aloneType = aloneType;
		setKeyValues("single",
				UserInfoBean.C_ALONE_TYPE, String.valueOf(aloneType));
	}
	public void setCity(String city) {
		this.city = city;
		setKeyValues("city",
				UserInfoBean.C_CITY, city);
	}
	public void setCompany(String company) {
		this.company = company;
		setKeyValues("company",
				UserInfoBean.C_COMPANY, company);
	}
	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
		// The server key is address while the column is contact_address.
		setKeyValues("address",
				UserInfoBean.C_CONTACT_ADDRESS, contactAddress);
	}
	public void setDepartment(String department) {
		this.department = department;
		setKeyValues("department",
				UserInfoBean.C_DEPARTMENT, department);
	}
	public void setEmail(String email) {
		this.email = email;
		setKeyValues("email",
				UserInfoBean.C_EMAIL, email);
	}
	public void setGender(int gender) {
		this.gender = gender;
		// A female gender of -1 is queued as the string -1 in both containers.
		setKeyValues("gender",
				UserInfoBean.C_GENDER, String.valueOf(gender));
	}
	public void setIndustry(String industry) {
		this.industry = industry;
		setKeyValues("industry",
				UserInfoBean.C_INDUSTRY, industry);
	}
	public void setIndustryId(int industryId) {
		this.industryId = industryId;
		// String concatenation turns the id into text, so 12 is queued as 12 in string form.
		setKeyValues("industryId",
				UserInfoBean.C_INDUSTRY_ID, ""+industryId);
	}
	public void setIsShowCompany(String isShowCompany) {
		this.isShowCompany = isShowCompany;
		// For the visibility flags the server key matches the column name exactly.
		setKeyValues("v_company",
				UserInfoBean.C_IS_SHOW_COMPANY, isShowCompany);
	}
	public void setIsShowDepartment(String isShowDepartment) {
		this.isShowDepartment = isShowDepartment;
		setKeyValues("v_department",
				UserInfoBean.C_IS_SHOW_DEPARTMENT, isShowDepartment);
	}
	public void setIsShowMobile(String isShowMobile) {
		this.isShowMobile = isShowMobile;
		setKeyValues("v_mobile",
				UserInfoBean.C_IS_SHOW_MOBILE, isShowMobile);
	}
	public void setIsShowRealName(String isShowRealName) {
		this.isShowRealName = isShowRealName;
		setKeyValues("v_realName",
				UserInfoBean.C_IS_SHOW_REAL_NAME, isShowRealName);
	}
	public void setJob_category(String job_category) {
		this.job_category = job_category;
		setKeyValues("job_category",
				UserInfoBean.C_JOB_CATEGORY, job_category);
	}
	public void setJob_category_id(int job_category_id) {
		this.job_category_id = job_category_id;
		setKeyValues("job_category_id",
				UserInfoBean.C_JOB_CATEGORY_ID, ""+job_category_id);
	}
	public void setJobnature(String jobnature) {
		this.jobnature = jobnature;
		setKeyValues("jobnature",
				UserInfoBean.C_JOBNATURE, jobnature);
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
		setKeyValues("mobile",
				UserInfoBean.C_MOBILE, mobile);
	}
	/**
	 * The nickname goes to the name field, the name column and the name server key, the same
	 * column getUserInfoByUserName matches on.
	 */
	public void setNickName(String name) {
		this.name = name;
		setKeyValues("name",
				UserInfoBean.C_NAME, name);
	}
	public void setPosition(String position) {
		this.position = position;
		setKeyValues("position",
				UserInfoBean.C_POSITION, position);
	}
	/**
	 * Server key school maps to the college column and field.
	 */
	public void setSchool(String college) {
		this.college = college;
		setKeyValues("school",
				UserInfoBean.C_COLLEGE, college);
	}
	/**
	 * The signature is sent under the server key detail but stored in the sign column.
	 */
	public void setSign(String sign) {
		this.sign = sign;
		setKeyValues("detail",
				UserInfoBean.C_SIGN, sign);
	}
	public void setSkill_tag(String skill_tag) {
		this.skill_tag = skill_tag;
		setKeyValues("skill_tag",
				UserInfoBean.C_SKILL_TAG, skill_tag);
	}
	/**
	 * Sent as realName, stored in the true_name column.
	 */
	public void setTrueName(String trueName) {
		this.trueName = trueName;
		setKeyValues("realName",
				UserInfoBean.C_TRUE_NAME, trueName);
	}
	/**
	 * work_exp is written here and read back only by getUserInfoByUserName.
	 */
	public void setWork_exp(String work_exp) {
		this.work_exp = work_exp;
		setKeyValues("work_exp",
				UserInfoBean.C_WORK_EXP, work_exp);
	}
}
