package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbUtil {
    public static String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public static int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static double getDoubleColumn(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    public static long getLongColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public static void clearAllTables(Context context) {
        SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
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
                DatabaseHelper.closeDb();
            }
        }
    }
}
