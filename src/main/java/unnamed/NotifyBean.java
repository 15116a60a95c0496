/*
 * Maps rows of the notify table to NotifyBean objects and offers static reads, counts and writes
 * keyed by notify_id or by the nt_group column. Each method gets a database from DatabaseHelper
 * and synchronizes on that object for the whole query or write. Rows whose nt_group is NULL are
 * treated as part of the "system" group by listByGroup and countSystemUnread only; the other group
 * queries use nt_group=?, which never matches NULL. Because unread holds 1 for unread and 0 for
 * read, SUM(unread) and a count of unread=1 rows both give the number of unread notifications.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NotifyBean {

	public int cmdType;// 类型
	public long fromUid;// 发送者
	public String fromUserImg;// 发送者头像
	public String fromUserName;// 发送者姓名
	public int notifyId;// 通知id
	public String text;// 通知文字
	public long ctime;// 通知产生时间
	public String ctimeString;// 展示在界面时间
	public int unread;// 0 - 已读，1 - 未读
	public int pid;// 活动id
	public String partyTitle;// 活动标题
	public String partyImg;// 活动图片
	public String partyTimeTable;// 活动时间表
	public int seqId;// 序列号
	/**
	 * The d-prefixed fields and param1 to param5 are filled from columns d_id, d_img, d_name,
	 * d_oper_type, d_type and p1 to p5 by the two readers below.
	 */
	public long dId;
	public String dImg;
	public String dName;
	public String dOperType;
	public String dType;
	public String actionName;
	public String activityName;
	public String param1;
	public String param2;
	public String param3;
	public String param4;
	public String param5;
	public String imgUrl;
	public String userNameUrl;

	public String ntGroup;// 消息所属组
	
	/**
	 * Returns the row with this notify_id, or null with an error log; if two rows share the id the
	 * count is not exactly 1, so null is returned as well.
	 */
	public static NotifyBean getByNotifyId(Context cxt, int nId) {
		NotifyBean item = null;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.query("notify",
					null, "notify_id=?",
					new String []{String.valueOf(nId)}, null, null, null, null);
			try {
				if (cursor == null || cursor.getCount() != 1 || !cursor.moveToFirst()) {
					LogUtil.error("NotifyBean", "查无通知记录, nId :" + nId);
				} else {
					item = new NotifyBean();
					// This column-to-field mapping is repeated in listByGroup; a new column has to
					// be added in both places.
					item.cmdType = DbUtil.getIntColumn(cursor, "cmd_type");
					item.fromUid = DbUtil.getLongColumn(cursor, "from_uid");
					item.fromUserImg = DbUtil.getStringColumn(cursor, "from_user_img");
					item.fromUserName = DbUtil.getStringColumn(cursor, "from_user_name");
					item.notifyId = DbUtil.getIntColumn(cursor, "notify_id");
					item.text = DbUtil.getStringColumn(cursor, "text");
					item.ctime = DbUtil.getLongColumn(cursor, "ctime");
					item.ctimeString = DbUtil.getStringColumn(cursor, "ctime_string");
					item.unread = DbUtil.getIntColumn(cursor, "unread");
					item.pid = DbUtil.getIntColumn(cursor, "pid");
					item.partyTitle = DbUtil.getStringColumn(cursor, "party_title");
					item.partyImg = DbUtil.getStringColumn(cursor, "party_img");
					item.partyTimeTable = DbUtil.getStringColumn(cursor, "party_time_table");
					item.seqId = DbUtil.getIntColumn(cursor, "seq_id");
					item.dId = DbUtil.getLongColumn(cursor, "d_id");
					item.dImg = DbUtil.getStringColumn(cursor, "d_img");
					item.dName = DbUtil.getStringColumn(cursor, "d_name");
					item.dOperType = DbUtil.getStringColumn(cursor, "d_oper_type");
					item.dType = DbUtil.getStringColumn(cursor, "d_type");
					item.actionName = DbUtil.getStringColumn(cursor, "action_name");
					item.activityName = DbUtil.getStringColumn(cursor, "activity_name");
					item.param1 = DbUtil.getStringColumn(cursor, "p1");
					item.param2 = DbUtil.getStringColumn(cursor, "p2");
					item.param3 = DbUtil.getStringColumn(cursor, "p3");
					item.param4 = DbUtil.getStringColumn(cursor, "p4");
					item.param5 = DbUtil.getStringColumn(cursor, "p5");
					item.imgUrl = DbUtil.getStringColumn(cursor, "img_url");
					item.userNameUrl = DbUtil.getStringColumn(cursor, "user_name_url");
					item.ntGroup = DbUtil.getStringColumn(cursor, "nt_group");
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return item;
	}

	/**
	 * True when at least one row has this notify_id, so duplicates also count as present; a null
	 * cursor gives false.
	 */
	public static boolean exists(Context cxt, int nId) {
		boolean exists = false;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.rawQuery("SELECT notify_id FROM notify WHERE notify_id=?",
					new String [] {String.valueOf(nId)});

			try {
				if (cursor != null && cursor.getCount() > 0) {
					exists = true;
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return exists;
	}

	/**
	 * Updates every row with this notify_id if any exist, otherwise inserts one; returns true when
	 * a row changed or the insert succeeded, and false without writing when the cursor is null.
	 */
	public static boolean saveOrUpdate(Context cxt, ContentValues values,
			int nId) {
		boolean flag = false;
		SQLiteDatabase database = DatabaseHelper.openWriteDb(cxt);
		// The existence check and the write happen inside one lock, so other code synchronizing on
		// the same database object cannot add a matching row in between.
		synchronized (database) {
			Cursor cursor = database.rawQuery("SELECT _id FROM notify WHERE notify_id=?",
					new String[] {String.valueOf(nId)});
			try {
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						long id = database.update(
								"notify", values,
								"notify_id=?",
								new String[] {String.valueOf(nId)});
						if (id == 0) {
							LogUtil.error("NotifyBean", "更新通知失败");
						} else {
							flag = true;
						}
					} else {
						// Only the insert path adds notify_id to values, so the caller's
						// ContentValues gains that key and an update never rewrites it.
						values.put("notify_id", nId);
						long id = database.insert("notify", null,
								values);
						if (id == -1) {
							LogUtil.error("NotifyBean", "插入通知失败");
						} else {
							flag = true;
						}
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return flag;
	}

	/**
	 * 更新消息
	 */
	public static boolean update(Context ctx, ContentValues values, int nId) {
		// Unlike saveOrUpdate this never inserts: with no row for nId it logs and returns false.
		// It calls DatabaseHelper.closeDb in its finally block instead of closeCursor, since no
		// cursor is opened.
		boolean flag = false;
		SQLiteDatabase db = DatabaseHelper.openWriteDb(ctx);
		synchronized (db) {
			try {
				int update = db.update("notify", values, "notify_id=?",
						new String[] {String.valueOf(nId)});
				if (update == 0) {
					flag = false;
					LogUtil.error("NotifyBean", "更新通知失败, notifyId : " + nId);
				} else {
					flag = true;
				}
			} finally {
				DatabaseHelper.closeDb();
			}
		}
		return flag;
	}

	/**
	 * Collects notify_id of every row in the group in cursor order; an empty group, or a null
	 * cursor, gives an empty list rather than null.
	 */
	public static ArrayList<Integer> listIdsByGroup(Context cxt, String ntGroup) {
		ArrayList<Integer> nids = new ArrayList<>();
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.query("notify",
					new String [] {"notify_id"},
					"nt_group=?",
					new String [] {ntGroup}, null, null, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						nids.add(DbUtil.getIntColumn(cursor, "notify_id"));
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return nids;
	}

	/**
	 * Three selections: "system" also takes rows with NULL nt_group, any other group matches
	 * exactly, and a null group returns every row in the table.
	 */
	public static ArrayList<NotifyBean> listByGroup(Context cxt, String ntGroup) {
		ArrayList<NotifyBean> list = new ArrayList<>();
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = null;
			if(ntGroup != null){
				switch (ntGroup){
				case "system":
					cursor = database.query("notify",
							null, "nt_group=? OR nt_group IS NULL",
							new String [] {ntGroup}, null, null, null);
					break;
				default:
					cursor = database.query("notify",
							null, "nt_group=?",
							new String [] {ntGroup}, null, null, null);
					break;
				}
			}else{
				cursor = database.query("notify",
						null, null,
						null, null, null, null,null);
			}
			try {
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NotifyBean item = new NotifyBean();
						item.cmdType = DbUtil.getIntColumn(cursor, "cmd_type");
						item.fromUid = DbUtil.getLongColumn(cursor, "from_uid");
						item.fromUserImg = DbUtil.getStringColumn(cursor, "from_user_img");
						item.fromUserName = DbUtil.getStringColumn(cursor, "from_user_name");
						item.notifyId = DbUtil.getIntColumn(cursor, "notify_id");
						item.text = DbUtil.getStringColumn(cursor, "text");
						item.ctime = DbUtil.getLongColumn(cursor, "ctime");
						item.ctimeString = DbUtil.getStringColumn(cursor, "ctime_string");
						item.unread = DbUtil.getIntColumn(cursor, "unread");
						item.pid = DbUtil.getIntColumn(cursor, "pid");
						item.partyTitle = DbUtil.getStringColumn(cursor, "party_title");
						item.partyImg = DbUtil.getStringColumn(cursor, "party_img");
						item.partyTimeTable = DbUtil.getStringColumn(cursor, "party_time_table");
						item.seqId = DbUtil.getIntColumn(cursor, "seq_id");
						item.dId = DbUtil.getLongColumn(cursor, "d_id");
						item.dImg = DbUtil.getStringColumn(cursor, "d_img");
						item.dName = DbUtil.getStringColumn(cursor, "d_name");
						item.dOperType = DbUtil.getStringColumn(cursor, "d_oper_type");
						item.dType = DbUtil.getStringColumn(cursor, "d_type");
						item.actionName = DbUtil.getStringColumn(cursor, "action_name");
						item.activityName = DbUtil.getStringColumn(cursor, "activity_name");
						item.param1 = DbUtil.getStringColumn(cursor, "p1");
						item.param2 = DbUtil.getStringColumn(cursor, "p2");
						item.param3 = DbUtil.getStringColumn(cursor, "p3");
						item.param4 = DbUtil.getStringColumn(cursor, "p4");
						item.param5 = DbUtil.getStringColumn(cursor, "p5");
						item.imgUrl = DbUtil.getStringColumn(cursor, "img_url");
						item.userNameUrl = DbUtil.getStringColumn(cursor, "user_name_url");
						item.ntGroup = DbUtil.getStringColumn(cursor, "nt_group");
						// Inserting at index 0 reverses the cursor order: with no ORDER BY, rows
						// read as r1, r2, r3 come out as [r3, r2, r1].
						list.add(0,item);
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return list;
	}

	/**
	 * Counts unread rows of the group by fetching only _id and taking the cursor's row count; rows
	 * with NULL nt_group are not counted here.
	 */
	public static int countUnreadByGroup(Context cxt, String group) {
		int count = 0;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.query("notify",
					new String[]{"_id"},
					"nt_group=? AND unread=?",
					new String[]{group, "1"},null,null,null);

			try {
				if (cursor != null) {
					count = cursor.getCount();
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return count;
	}

	/**
	 * The same count for "system", with NULL-group rows included, matching the rows listByGroup
	 * returns for that group.
	 */
	public static int countSystemUnread(Context cxt) {
		int count = 0;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.query("notify",
					new String[]{"_id"},
					"(nt_group=? OR nt_group IS NULL) AND unread=?",
					new String[]{"system", "1"},null,null,null);

			try {
				if (cursor != null) {
					count = cursor.getCount();
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return count;
	}

	/**
	 * An aggregate query with no GROUP BY always yields one row, so the error log fires only for a
	 * null cursor or a failed move; with no matching rows SUM yields NULL rather than 0.
	 */
	public static int sumUnreadByGroup(Context ctx, String group) {
		int sum = 0;
		SQLiteDatabase db = DatabaseHelper.openReadDb(ctx);
		synchronized (db) {
			Cursor cursor = db.rawQuery("SELECT SUM(unread) FROM notify WHERE nt_group=?",
					new String[]{group});
			try {
				if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
					sum = cursor.getInt(0);
				} else {
					LogUtil.error("NotifyBean", "查询总未读通知失败");
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return sum;
	}

	/**
	 * 删除该组所有通知
	 */
	public static boolean deleteGroup(Context cxt, String group) {
		// Returns false and logs when no row was deleted, so clearing a group that is already
		// empty reports failure; for "system", rows with NULL nt_group are kept.
		boolean flag = false;
		SQLiteDatabase database = DatabaseHelper.openWriteDb(cxt);
		synchronized (database) {
			try {
				int affect = database.delete(
						"notify",
						"nt_group=?",
						new String[]{group});
				if (affect == 0) {
					LogUtil.error("NotifyBean", "删除所有通知失败");
				} else {
					flag = true;
				}
			} finally {
				DatabaseHelper.closeDb();
			}
		}
		return flag;
	}

	/**
	 * 删除消息
	 * 
	 * @param cxt
	 * @param notifyId
	 * @return boolean
	 */
	public static boolean delete(Context cxt, int notifyId) {
		// Removes every row with this notify_id; false with a log when none matched.
		boolean flag = false;
		SQLiteDatabase database = DatabaseHelper.openWriteDb(cxt);
		synchronized (database) {
			try {
				int affect = database.delete("notify",
						"notify_id=?",
						new String[] {String.valueOf(notifyId)});
				if (affect == 0) {
					LogUtil.error("NotifyBean", "删除通知失败, notifyId : " + notifyId);
				} else {
					flag = true;
				}
			} finally {
				DatabaseHelper.closeDb();
			}
		}
		return flag;
	}

	/**
	 * Sets unread to 0 on every row of the group; the number of updated rows is not checked and
	 * nothing is returned.
	 */
	public static void markGroupRead(Context ctx, String group) {
		SQLiteDatabase db= DatabaseHelper.openWriteDb(ctx);
		synchronized (db){
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			db.update("notify", values, "nt_group=?", new String[]{group});
		}
	}

	/**
	 * Unread total across all rows, including those whose nt_group is NULL; 0 with an error log if
	 * the cursor cannot be read.
	 */
	public static int sumUnread(Context cxt) {
		int sum = 0;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.rawQuery("SELECT SUM(unread) FROM notify", null);
			try {
				if (cursor != null && cursor.getCount() == 1
						&& cursor.moveToFirst()) {
					sum = cursor.getInt(0);
				} else {
					LogUtil.error("NotifyBean", "查询总未读通知失败");
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return sum;
	}
	
	/**
	 * Returns seq_id of each unread row in the group in an array sized from the cursor count, e.g.
	 * three unread rows give three ids; returns an empty array, not null, when none match or the
	 * cursor is null.
	 */
	public static int [] unreadSeqIds(Context cxt, String group) {
		int [] seqIds = null;
		SQLiteDatabase database = DatabaseHelper.openReadDb(cxt);
		synchronized (database) {
			Cursor cursor = database.rawQuery("SELECT seq_id FROM notify WHERE unread=? AND nt_group=?",
					new String[] {"1", group});
			try {
				if (cursor != null && cursor.getCount() > 0) {
					seqIds = new int[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						seqIds[index] = DbUtil.getIntColumn(cursor, "seq_id");
						index++;
					}
				} else {
					seqIds = new int[0];
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return seqIds;
	}
}
