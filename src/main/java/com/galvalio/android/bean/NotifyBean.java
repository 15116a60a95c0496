package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 处理通知的消息BEAN 数据库处理在此进行
 */
public class NotifyBean {

	private static final String TAG = "NotifyBean";

	public static final String T_NAME = "notify";
	public static final String C_ID = "_id";
	public static final String C_CMD_TYPE = "cmd_type";// int
	public static final String C_FROM_UID = "from_uid";
	public static final String C_FROM_USER_NAME = "from_user_name";
	public static final String C_FROM_USER_IMG = "from_user_img";
	public static final String C_NOTIFY_ID = "notify_id";// int
	public static final String C_TEXT = "text";
	public static final String C_CTIME = "ctime";
	public static final String C_CTIME_STRING = "ctime_string";
	/**
	 * 1 marks an unread notification and 0 a read one. The count, sequence and mark-read queries
	 * all depend on these two values.
	 */
	public static final String C_UNREAD = "unread";// int
	/**
	 * The column is named nt_group rather than the bare SQL keyword "group".
	 */
	public static final String C_GROUP = "nt_group";
	public static final String C_PID = "pid";// int
	public static final String C_PARTY_TITLE = "party_title";
	public static final String C_PARTY_IMG = "party_img";
	public static final String C_PARTY_TIME_TABLE = "party_time_table";
	public static final String C_NOTIFY_SEQ_ID = "seq_id";
	public static final String C_D_ID = "d_id";
	public static final String C_D_NAME = "d_name";
	public static final String C_D_TYPE = "d_type";
	public static final String C_D_IMG = "d_img";
	public static final String C_D_OPER_TYPE = "d_oper_type";
	public static final String C_ACTION_NAME = "action_name";
	public static final String C_ACTIVITY_NAME = "activity_name";
	public static final String C_P1 = "p1";
	public static final String C_P2 = "p2";
	public static final String C_P3 = "p3";
	public static final String C_P4 = "p4";
	public static final String C_P5 = "p5";
	public static final String C_IMG_URL = "img_url";
	public static final String C_USER_NAME_URL = "user_name_url";

	public static final String ACTION_NAME_INSIDE = "openUI";
	public static final String ACTION_NAME_OUTSIDE = "openUrl";

	public static final String ACTIVITY_NAME_SHARE_DETAIL = "shareDetail";
	public static final String ACTIVITY_NAME_PARTY_DETAIL = "partyDetail";
	public static final String ACTIVITY_NAME_QUESTION_DETAIL = "questionDetail";
	public static final String ACTIVITY_NAME_USER_DETAIL = "userDetail";
	public static final String ACTIVITY_NAME_NEARBY_FRIEND = "peopleNearby";
	public static final String ACTIVITY_NAME_SUGGESTION_FRIEND = "peopleSuggestion";
	public static final String ACTIVITY_NAME_SEARCH_FRIEND = "peopleSearch";
	public static final String ACTIVITY_NAME_LIST_FRIEND = "friends";
	public static final String ACTIVITY_NAME_LIST_ATTENTION = "follows";
	public static final String ACTIVITY_NAME_LIST_FANS = "fans";
	public static final String ACTIVITY_NAME_LIST_PARTY = "party";
	public static final String ACTIVITY_NAME_LIST_WENDA = "question";

	public long id;
	public int cmdType;
	public long fromUid;
	public String fromUserName;
	public String fromUserImg;
	public int notifyId;
	public String text;
	public long ctime;
	public String ctimeStr;
	public int unread;
	public int pid;
	public String partyTitle;
	public String partyImg;
	public String partyTimetable;
	public int seqId;
	public long dId;
	public String dName;
	public String dType;
	public String dImg;
	public String dOperType;
	public String actionName;
	public String activityName;
	public String p1;
	public String p2;
	public String p3;
	public String p4;
	public String p5;
	public String imgUrl;
	public String userNameUrl;
	public String groupStr;

	/**
	 * These are values stored in nt_group. A NULL group counts as system only in the two queries
	 * that test IS NULL explicitly.
	 */
	public static final String GROUP_TYPE_AT = "at";
	public static final String GROUP_TYPE_COMMENT = "comment";
	public static final String GROUP_TYPE_PARTY = "party";
	public static final String GROUP_TYPE_NEW_FANS = "fans";
	public static final String GROUP_TYPE_NEW_INVITE = "invited";
	public static final String GROUP_TYPE_SYSTEM = "system";// 系统消息
	public static final String GROUP_TYPE_VOTE = "vote";// 投票

	/**
	 * 派对通知
	 */
	public static final int NOTIFY_TYPE_HAVE_PARTY_NOTICE = 0xA01B;
	/**
	 * 派对报名通过
	 */
	public static final int NOTIFY_TYPE_PASS_PARTY_APPLY = 0xA01C;
	/**
	 * 派对报名被拒绝
	 */
	public static final int NOTIFY_TYPE_APPLY_PARTY_REFUSE = 0xA01D;
	/**
	 * 派对取消
	 */
	public static final int NOTIFY_TYPE_PARTY_CANCEL = 0xA01E;
	/**
	 * 派对即将开始
	 */
	public static final int NOTIFY_TYPE_PARTY_READY_TO_BEGIN = 0xA032;

	/**
	 * 实名认证通过
	 */
	public static final int NOTIFY_TYPE_REAL_NAME_OAUTH_PASS = 0x4005;
	/**
	 * 朋友列表变化
	 */
	public static final int NOTIFY_TYPE_FRIEND_LIST_CHANGED = 0x8033;
	/**
	 * 好友请求被同意
	 */
	public static final int NOTIFY_TYPE_FRIEND_REQUEST_AGREED = 0x800A;
	/**
	 * 好友请求被拒绝
	 */
	public static final int NOTIFY_TYPE_FRIEND_REQUEST_REFUSE = 0x800B;
	/**
	 * 解除好友关系
	 */
	public static final int NOTIFY_TYPE_REMOVE_FRIEND_REL = 0x800C;
	/**
	 * 有人请求添加好友
	 */
	public static final int NOTIFY_TYPE_REQUEST_BE_MY_FRIEND = 0x800D;
	/**
	 * 有新粉丝
	 */
	public static final int NOTIFY_TYPE_HAVE_FANS = 0x8009;

	public static boolean deleteAllNotifyByGroup(Context context, String group) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		// Every method locks the db object it obtained. Access through this class to the same
		// instance is serialised, including the check-then-write in saveOrUpdate.
		synchronized (db) {
			try {
				final int lineEffected = db.delete(T_NAME, C_GROUP + "=?",
						new String[] { group });
				// Zero deleted rows is reported and logged as a failure, even when the group
				// simply had no notifications.
				if (lineEffected != 0) {
					return true;
				}
				LogUtil.e(TAG, "删除所有通知失败");
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}

	public static boolean deleteNotifyById(Context context, int notifyId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				final int lineEffected = db.delete(T_NAME, C_NOTIFY_ID + "=?",
						new String[] { String.valueOf(notifyId) });
				if (lineEffected != 0) {
					return true;
				}
				LogUtil.e(TAG, "删除通知失败, notifyId : " + notifyId);
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}

	/**
	 * 搜索通知，group为空搜索整表
	 */
	public static ArrayList<NotifyBean> getAllNotify(Context context,
			String group) {
		ArrayList<NotifyBean> beans = new ArrayList<NotifyBean>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor cursor = null;
			// A null group skips filtering and returns the whole table, with rows from every group
			// mixed together.
			if (group != null) {
				switch (group) {
				// The system group also takes rows whose nt_group is NULL. A row saved without a
				// group therefore shows up here, but not under any named group.
				case GROUP_TYPE_SYSTEM:
					cursor = db
							.query(T_NAME,
									null,
									C_GROUP + "=? OR " + C_GROUP + " IS NULL",
									new String[] { group }, null, null, null);
					break;

				default:
					cursor = db.query(T_NAME, null, C_GROUP + "=?",
							new String[] { group }, null, null, null);
					break;
				}
			} else {
				cursor = db.query(T_NAME, null, null, null, null, null, null,
						null);
			}
			try {
				// getCount of 0 leaves the list empty rather than null.
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NotifyBean bean = new NotifyBean();

						bean.cmdType = DBUtil.getInt(cursor, C_CMD_TYPE);
						bean.fromUid = DBUtil.getLong(cursor, C_FROM_UID);
						bean.fromUserImg = DBUtil.getString(cursor,
								C_FROM_USER_IMG);
						bean.fromUserName = DBUtil.getString(cursor,
								C_FROM_USER_NAME);
						bean.notifyId = DBUtil.getInt(cursor, C_NOTIFY_ID);
						bean.text = DBUtil.getString(cursor, C_TEXT);
						bean.ctime = DBUtil.getLong(cursor, C_CTIME);
						bean.ctimeStr = DBUtil.getString(cursor, C_CTIME_STRING);
						bean.unread = DBUtil.getInt(cursor, C_UNREAD);
						bean.pid = DBUtil.getInt(cursor, C_PID);
						bean.partyTitle = DBUtil.getString(cursor,
								C_PARTY_TITLE);
						bean.partyImg = DBUtil.getString(cursor, C_PARTY_IMG);
						bean.partyTimetable = DBUtil.getString(cursor,
								C_PARTY_TIME_TABLE);
						bean.seqId = DBUtil.getInt(cursor, C_NOTIFY_SEQ_ID);
						bean.dId = DBUtil.getLong(cursor, C_D_ID);
						bean.dImg = DBUtil.getString(cursor, C_D_IMG);
						bean.dName = DBUtil.getString(cursor, C_D_NAME);
						bean.dOperType = DBUtil.getString(cursor, C_D_OPER_TYPE);
						bean.dType = DBUtil.getString(cursor, C_D_TYPE);
						bean.actionName = DBUtil
								.getString(cursor, C_ACTION_NAME);
						bean.activityName = DBUtil.getString(cursor,
								C_ACTIVITY_NAME);
						bean.p1 = DBUtil.getString(cursor, C_P1);
						bean.p2 = DBUtil.getString(cursor, C_P2);
						bean.p3 = DBUtil.getString(cursor, C_P3);
						bean.p4 = DBUtil.getString(cursor, C_P4);
						bean.p5 = DBUtil.getString(cursor, C_P5);
						bean.imgUrl = DBUtil.getString(cursor, C_IMG_URL);
						bean.userNameUrl = DBUtil.getString(cursor,
								C_USER_NAME_URL);
						bean.groupStr = DBUtil.getString(cursor, C_GROUP);

						// Prepending reverses the order in which the cursor yields rows, so the
						// last row SQLite returns ends up first. No ORDER BY is given, so the
						// underlying order is whatever SQLite produces; add one before relying on
						// a particular sequence.
						beans.add(0, bean);
					}
				}
				return beans;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static ArrayList<Integer> getAllNotifyIdsByGroup(Context context,
			String group) {
		ArrayList<Integer> beans = new ArrayList<Integer>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			// Only notify_id is selected. The group must match exactly, so NULL-group rows are
			// never returned.
			Cursor cursor = db.query(T_NAME,
					new String[] { NotifyBean.C_NOTIFY_ID }, C_GROUP + "=?",
					new String[] { group }, null, null, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Integer bean = DBUtil.getInt(cursor,
								NotifyBean.C_NOTIFY_ID);
						beans.add(bean);
					}
				}
				return beans;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static int getAllUnreadNotifyCount(Context context) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		// Returns the sum of unread across the whole table, whatever the group.
		synchronized (db) {
			// SUM over zero rows still yields one row holding NULL, so getCount is 1 even for an
			// empty table. The 0 fallback below is reached only when there is no cursor or it
			// cannot move.
			Cursor cursor = db.rawQuery("SELECT SUM(" + C_UNREAD + ") FROM "
					+ T_NAME, null);
			try {
				if (cursor != null && cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						return cursor.getInt(0);
					}
				}
				LogUtil.e(TAG, "查询总未读通知失败");
				return 0;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static int getAllUnreadNotifyCountByGroup(Context context,
			String group) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			// "=?" never matches NULL, so rows without a group are left out of every named group
			// here, including "system".
			Cursor cursor = db.rawQuery("SELECT SUM(" + C_UNREAD + ") FROM "
					+ T_NAME + " WHERE " + C_GROUP + "=?",
					new String[] { group });
			try {
				if (cursor != null && cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						return cursor.getInt(0);
					}
				}
				LogUtil.e(TAG, "查询总未读通知失败");
				return 0;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static int[] getAllUnreadNotifySeqByGroup(Context context,
			String group) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor cursor = db.rawQuery("SELECT " + C_NOTIFY_SEQ_ID + " FROM "
					+ T_NAME + " WHERE " + C_UNREAD + "=? AND " + C_GROUP
					+ "=?", new String[] { "1", group });
			try {
				if (cursor != null && cursor.getCount() > 0) {
					// The array is sized from getCount before iterating, so it holds exactly one
					// seq_id for each unread row in the group.
					int[] result = new int[cursor.getCount()];

					int i = 0;
					while (cursor.moveToNext()) {
						result[i] = DBUtil.getInt(cursor, C_NOTIFY_SEQ_ID);
						i++;
					}
					return result;
				}
				// An empty match gives a zero-length array, never null, so callers can iterate
				// without a check.
				return new int[] {};
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static NotifyBean getNotify(Context context, int notifyId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor cursor = db.query(T_NAME, null, C_NOTIFY_ID + "=?",
					new String[] { String.valueOf(notifyId) }, null, null, null,
					null);
			try {
				// Exactly one match is required. If two rows share a notify_id, this returns null
				// just as if none existed.
				if (cursor != null && cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						NotifyBean bean = new NotifyBean();

						bean.cmdType = DBUtil.getInt(cursor, C_CMD_TYPE);
						bean.fromUid = DBUtil.getLong(cursor, C_FROM_UID);
						bean.fromUserImg = DBUtil.getString(cursor,
								C_FROM_USER_IMG);
						bean.fromUserName = DBUtil.getString(cursor,
								C_FROM_USER_NAME);
						bean.notifyId = DBUtil.getInt(cursor, C_NOTIFY_ID);
						bean.text = DBUtil.getString(cursor, C_TEXT);
						bean.ctime = DBUtil.getLong(cursor, C_CTIME);
						bean.ctimeStr = DBUtil.getString(cursor, C_CTIME_STRING);
						bean.unread = DBUtil.getInt(cursor, C_UNREAD);
						bean.pid = DBUtil.getInt(cursor, C_PID);
						bean.partyTitle = DBUtil.getString(cursor,
								C_PARTY_TITLE);
						bean.partyImg = DBUtil.getString(cursor, C_PARTY_IMG);
						bean.partyTimetable = DBUtil.getString(cursor,
								C_PARTY_TIME_TABLE);
						bean.seqId = DBUtil.getInt(cursor, C_NOTIFY_SEQ_ID);
						bean.dId = DBUtil.getLong(cursor, C_D_ID);
						bean.dImg = DBUtil.getString(cursor, C_D_IMG);
						bean.dName = DBUtil.getString(cursor, C_D_NAME);
						bean.dOperType = DBUtil.getString(cursor, C_D_OPER_TYPE);
						bean.dType = DBUtil.getString(cursor, C_D_TYPE);
						bean.actionName = DBUtil
								.getString(cursor, C_ACTION_NAME);
						bean.activityName = DBUtil.getString(cursor,
								C_ACTIVITY_NAME);
						bean.p1 = DBUtil.getString(cursor, C_P1);
						bean.p2 = DBUtil.getString(cursor, C_P2);
						bean.p3 = DBUtil.getString(cursor, C_P3);
						bean.p4 = DBUtil.getString(cursor, C_P4);
						bean.p5 = DBUtil.getString(cursor, C_P5);
						bean.imgUrl = DBUtil.getString(cursor, C_IMG_URL);
						bean.userNameUrl = DBUtil.getString(cursor,
								C_USER_NAME_URL);
						bean.groupStr = DBUtil.getString(cursor, C_GROUP);

						return bean;
					}
				}
				LogUtil.e(TAG, "查无通知记录, nId :" + notifyId);
				return null;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static int getUnreadCountByGroup(Context context, String group) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			// This counts rows whose unread is exactly 1. The SUM-based methods instead add up the
			// stored values, and the two agree only while unread holds 0 or 1.
			Cursor cursor = db.query(T_NAME, new String[] { C_ID }, C_GROUP
					+ "=? AND " + C_UNREAD + "=?",
					new String[] { group, "1" }, null, null, null);
			try {
				int size = 0;
				if (cursor != null) {
					size = cursor.getCount();
				}
				return size;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static int getUnreadSystemCountByGroup(Context context) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			// This keeps the same NULL-as-system rule as getAllNotify. Calling
			// getUnreadCountByGroup with "system" gives a different answer, because its exact
			// match never counts NULL-group rows.
			Cursor cursor = db.query(T_NAME, new String[] { C_ID }, "("
					+ C_GROUP + "=? OR " + C_GROUP + " IS NULL) AND " + C_UNREAD
					+ "=?", new String[] { GROUP_TYPE_SYSTEM, "1" }, null,
					null, null);
			try {
				int size = 0;
				if (cursor != null) {
					size = cursor.getCount();
				}
				return size;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static boolean isNotifyExsit(Context context, int notifyId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor cursor = db.rawQuery("SELECT " + NotifyBean.C_NOTIFY_ID
					+ " FROM " + NotifyBean.T_NAME + " WHERE "
					+ NotifyBean.C_NOTIFY_ID + "=?",
					new String[] { String.valueOf(notifyId) });
			try {
				if (cursor != null && cursor.getCount() > 0) {
					// One or more rows with this notify_id count as existing. Duplicates are not
					// told apart.
					return true;
				}
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	/**
	 * 更新消息，没有就插入
	 */
	public static boolean saveOrUpdate(Context context, ContentValues cv,
			int notifyId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		// The existence check and the following insert or update run inside one lock on db. Two
		// callers holding the same db instance cannot both see "absent" and each insert the same
		// notify_id.
		synchronized (db) {
			Cursor cursor = db.rawQuery("SELECT " + C_ID + " FROM " + T_NAME
					+ " WHERE " + C_NOTIFY_ID + "=?",
					new String[] { String.valueOf(notifyId) });
			try {
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						final int isUpdate = db.update(T_NAME, cv,
								C_NOTIFY_ID + "=?",
								new String[] { String.valueOf(notifyId) });
						if (isUpdate == 0) {
							LogUtil.e(TAG, "更新通知失败");
							return false;
						}
						return true;
					} else {
						// notify_id is written into the caller's ContentValues only on insert, and
						// the caller's object keeps it afterwards. On update the row is still
						// found by notify_id, so cv does not need it.
						cv.put(C_NOTIFY_ID, notifyId);
						final long lineId = db.insert(T_NAME, null, cv);
						if (lineId == -1) {
							LogUtil.e(TAG, "插入通知失败");
							return false;
						}
						return true;
					}
				}
				// With no cursor, nothing is written and the call reports failure.
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
	}

	public static boolean update(Context context, ContentValues cv, int nId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				int isUpdate = db.update(T_NAME, cv, C_NOTIFY_ID + "=?",
						new String[] { String.valueOf(nId) });
				// Zero matched rows returns false. Unlike saveOrUpdate, this never inserts a
				// missing notification.
				if (isUpdate != 0) {
					return true;
				}
				LogUtil.e(TAG, "更新通知失败, notifyId : " + nId);
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}

	public static void updateAllMsgReaded(Context context) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			ContentValues cv = new ContentValues();
			cv.put(C_UNREAD, 0);
			// With a null where clause, every row is marked read, including rows with no group.
			db.update(T_NAME, cv, null, null);
		}
	}

	public static void updateAllMsgReadedByGroup(Context context, String group) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			ContentValues cv = new ContentValues();
			cv.put(C_UNREAD, 0);
			// Rows with a NULL group are not touched, so system notifications stored without a
			// group stay unread after calling this with "system".
			db.update(T_NAME, cv, C_GROUP + "=?", new String[] { group });
		}
	}

}
