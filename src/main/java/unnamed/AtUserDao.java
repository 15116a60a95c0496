/*
 * Stores and lists names in an at_user table keyed by at_user_name. saveAtUsers writes a whole
 * batch inside one transaction, and queryAtUserNames returns the stored names newest first by
 * update_time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AtUserDao {

	public static void saveAtUsers(Context context, ContentValues... atUsers){
		SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
		synchronized (db) {
			try {
				db.beginTransaction();
				for (ContentValues atUser : atUsers) {
					String atUserName = atUser.getAsString("at_user_name");
					Cursor cursor = db.rawQuery("SELECT _id FROM at_user WHERE at_user_name=?", new String[]{atUserName});
					// A name that already has a row is updated in place, otherwise a new row is
					// inserted, so repeated saves of one name keep a single row.
					if(cursor != null && cursor.getCount() > 0){
						int affectCount = db.update("at_user", atUser, "at_user_name=?", new String[]{atUserName});
						if(affectCount == 0){
							AppLogger.error("AtUserBean", "AtUserBean update fail");
						}
					}else {
						long id = db.insert("at_user", null, atUser);
						if(id == -1){
							AppLogger.error("AtUserBean", "AtUserBean save fail");
						}
					}
				}
				// Failed updates or inserts are only logged, so the transaction still commits the
				// other rows.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				DatabaseHelper.closeDb();
			}
		}
	}
	
	public static CharSequence[] queryAtUserNames(Context context){
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			Cursor cursor = db.query("at_user", null, null, null, null, null, "update_time desc");
			try {
				if(cursor != null && cursor.getCount() > 0){
					// Sized from the row count, so the array holds exactly one entry per row; with
					// no rows the method returns null.
					CharSequence[] names = new CharSequence[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						names[index] = DbUtil.getStringColumn(cursor, "at_user_name");
						index++;
					}
					return names;
				}
				return null;
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
	}
	
}
