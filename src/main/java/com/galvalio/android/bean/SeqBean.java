/*
 * Keeps ranges of sequence numbers, each a begin and end value, in the seq table: getSeq reads one
 * stored range, deleteSeq removes ranges lying inside given bounds, and saveSeq inserts a range
 * from caller-built column values. Each method locks on the database object it gets from
 * DZQSqliteOpenHelper and calls closeDBCheckIsUsing in a finally block, so that call runs even
 * when the query throws.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

public class SeqBean {

	public int rowId;// 数据表主键
	public int begin;// 起始序列号
	public int end;// 截止序列号
	
	public static SeqBean getSeq(Context cxt) {
		SeqBean item = null;
		SQLiteDatabase database = DZQSqliteOpenHelper.getSQLiteReadable(cxt);
		synchronized (database) {
			Cursor cursor = database.rawQuery("SELECT * FROM seq LIMIT 1", null);
			
			try {
				// Null is returned when the table is empty; LIMIT 1 caps the result at one row, so
				// the count check only rules out an empty result.
				if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
					item = new SeqBean();
					item.rowId = DBUtil.getInt(cursor, "_id");
					item.begin = DBUtil.getInt(cursor, "begin");
					item.end = DBUtil.getInt(cursor, "end");
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
		}
		return item;
	}

	public static void deleteSeq(Context cxt, long begin, long end) {
		SQLiteDatabase database = DZQSqliteOpenHelper.getSQLiteWriteable(cxt);
		synchronized (database) {
			try {
				// Removes only rows whose whole range lies within the bounds: with begin 5 and end
				// 20, a row 8..12 is deleted but a row 3..12 stays.
				int affect = database.delete("seq",
						"begin>=? AND end<=?",
						new String[] {String.valueOf(begin), String.valueOf(end)});
				if (affect <= 0) {
					LogUtil.e("SeqBean", "删除丢失包seq记录失败");
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}

	public static void saveSeq(Context cxt, ContentValues values) {
		SQLiteDatabase database = DZQSqliteOpenHelper.getSQLiteWriteable(cxt);
		synchronized (database) {
			try {
				long id = database.insert("seq", null, values);
				if (id == -1) {
					LogUtil.e("SeqBean", "插入丢失包序列号失败");
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
}
