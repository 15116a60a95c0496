/*
 * Stores @-mention strings, each including its @ character, in the at_user table and reads them
 * back. saveOrUpdate upserts each ContentValues by its at_user_name inside one transaction.
 * getAllAtUser returns the names as a CharSequence array, most recently updated first. Both lock
 * on the shared database object from DZQSqliteOpenHelper and release it in finally.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

public class AtUserBean {
	
	private static final String TAG = "AtUserBean";
	
	/**
	 * 存储@用户信息
	 */
	public static final String T_NAME = "at_user";
	
	public static final String C_ID = "_id";
	
	/**
	 * 包含@字符  即真实显示的字符串
	 */
	public static final String C_AT_USER_NAME = "at_user_name";
	
	/**
	 * 更新时间
	 */
	public static final String C_UPDATE_TIME = "update_time";
	
	public int _id;
	
	public String atUserName;
	
	/**
	 * 获取所有的@字符串
	 * @return
	 */
	public static CharSequence[] getAllAtUser(Context context) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor c = null;
			try {
				// Sorting by update_time descending puts the most recently saved mention first.
				c = db.query(AtUserBean.T_NAME, null, null, null, null, null, AtUserBean.C_UPDATE_TIME+" desc");
				// With no rows the method returns null rather than an empty array, so callers must
				// check for null.
				if (c != null && c.getCount() > 0) {
					// The array is sized from the row count and filled in cursor order, so index 0
					// is the newest entry.
					CharSequence[] cs = new CharSequence[c.getCount()];
					int i = 0;
					while (c.moveToNext()) {
						cs[i] = DBUtil.getString(c, AtUserBean.C_AT_USER_NAME);
						i++;
					}
					
					return cs;
				}
				return null;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}
	
	/**
	 * Each ContentValues must carry C_AT_USER_NAME, because that value selects between update and
	 * insert.
	 */
	public static void saveOrUpdate(Context context, ContentValues ...values) {
		Cursor c = null;
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				db.beginTransaction();
				for (ContentValues cv : values) {
					String atUserName = cv.getAsString(AtUserBean.C_AT_USER_NAME);
					
					// Closes the previous iteration's cursor before the variable is reused for the
					// next lookup.
					if (c != null) {
						c.close();
					}
					c = db.rawQuery("SELECT " + AtUserBean.C_ID + " FROM " + AtUserBean.T_NAME + " WHERE "+AtUserBean.C_AT_USER_NAME+"=?", new String[]{atUserName});
					// If a row with this name exists it is updated, otherwise a new row is
					// inserted. A failed update or insert is only logged, and the transaction is
					// still committed for the other values.
					if (c != null && c.getCount() > 0) {
						int affectCount = db.update(AtUserBean.T_NAME, cv, AtUserBean.C_AT_USER_NAME+"=?", new String[]{atUserName});
						if (affectCount == 0) {
							LogUtil.e(TAG, "AtUserBean update fail");
						}
					} else {
						long insertId = db.insert(AtUserBean.T_NAME, null, cv);
						if (insertId == -1) {
							LogUtil.e(TAG, "AtUserBean save fail");
						}
					}
				}
				db.setTransactionSuccessful();
			} finally {
				if (c != null) {
					c.close();
				}
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}

}
