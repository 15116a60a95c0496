/*
 * Stores and reads industry rows in a local SQLite table, keyed by an external industry id
 * alongside the local row id. saveOrUpdate upserts a batch inside one transaction, checking each
 * id before it writes. getAllIndustry returns every stored name. Both methods lock on the database
 * object obtained from the helper and hand it back to the helper afterwards.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class IndustryBean {
	private static final String TAG = "IndustryBean";
	
	public static final String T_NAME = "industry";
	public static final String C_ID = BaseColumns._ID;
	public static final String C_INDUSTRY_ID = "industry_id";
	public static final String C_INDUSTRY_NAME = "industry_name";
	
	public int id;
	public int industryId;
	public String industryName;
	
	/**
	 * 批量插入industry表。返回boolean表示更新是否成功
	 * @param contentValuesList 封装成ContentValues对象集合
	 */
	public static boolean saveOrUpdate(Context context,
			ArrayList<ContentValues> contentValuesList) {
		// Holding the lock on this database object serialises the batch with getAllIndustry, which
		// locks the same object.
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			Cursor cursor = null;
			try {
				db.beginTransaction();
				for (ContentValues values : contentValuesList) {
					// 依次处理每条行业信息
					String industry_id = values.getAsString(IndustryBean.C_INDUSTRY_ID);
					// The number of rows already holding this industry_id decides the action: one
					// row is updated, none inserts a new row, and more than one is only logged and
					// not written.
					cursor = db.rawQuery("SELECT "+IndustryBean.C_ID+
							" FROM "+IndustryBean.T_NAME+
							" WHERE "+IndustryBean.C_INDUSTRY_ID+"=?", new String[]{industry_id});
					if(cursor != null){
						int count = cursor.getCount();
						if(count == 1){
							// update
							int nums = db.update(IndustryBean.T_NAME, values,
									IndustryBean.C_INDUSTRY_ID+"=?", new String[]{industry_id});
							if(nums != 1){
								LogUtil.e(TAG, "更新职业信息失败");
							}
						} else if(count == 0){
							// insert
							long id = db.insert(IndustryBean.T_NAME, null, values);
							if(id == -1){
								LogUtil.e(TAG, "插入职业信息失败");
							}
						} else {
							LogUtil.e(TAG, "有重复的活动类型");
						}
						cursor.close();
					}
				}
				// Row-level failures (an update count other than 1, or an insert id of -1) are
				// only logged, so the transaction still commits. Only an exception skips this
				// step, and then the batch is rolled back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.e(TAG, "批量插入industry异常", e);
				// The finally block still runs before this return, so the transaction is ended and
				// the helper is notified.
				return false;
			} finally {
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}		
		return true;
	}

	/**
	 * 职业列表 
	 */
	public static String[] getAllIndustry(Context context) {
		String[] dataStr = null;
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor c = db.rawQuery("SELECT * FROM "+IndustryBean.T_NAME, null);
			try {
				if (c != null && c.getCount() > 0) {
					// The array is sized to the row count and filled in cursor order. When the
					// table is empty the method returns null rather than an empty array.
					dataStr = new String[c.getCount()];
					int i = 0;
					while (c.moveToNext()) {						
						String s = DBUtil.getString(c, IndustryBean.C_INDUSTRY_NAME);
						dataStr[i] = s;
						i++;
					}
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
		return dataStr;
	}
}
