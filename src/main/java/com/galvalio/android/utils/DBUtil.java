/*
 * Reads typed values from a Cursor by column name, and empties the app's local tables in one
 * transaction.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;

/**
 * 读取游标列值，清空本地数据
 */
public class DBUtil {
    /**
     * The column index is looked up by name on every call, for this and the other getters alike.
     */
    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static double getDouble(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    public static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    /**
     * All nine DELETEs run inside one transaction. setTransactionSuccessful is reached only if
     * every statement succeeds, so a throwing statement leaves the tables as they were. Locking on
     * the db instance serializes this with other code that synchronizes on the same object. The
     * finally block always ends the transaction and then calls closeDBCheckIsUsing.
     */
    public static void cleanDBData(Context context) {
        SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
        synchronized (db) {
            try {
                db.beginTransaction();
                db.execSQL("DELETE FROM chat_msg");
                db.execSQL("DELETE FROM user_info");
                db.execSQL("DELETE FROM party");
                db.execSQL("DELETE FROM notify");
                db.execSQL("DELETE FROM seq");
                db.execSQL("DELETE FROM wenda");
                db.execSQL("DELETE FROM address_info");
                db.execSQL("DELETE FROM industry");
                db.execSQL("DELETE FROM at_user");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                DZQSqliteOpenHelper.closeDBCheckIsUsing();
            }
        }
    }
}
