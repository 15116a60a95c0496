/*
 * Saves and lists rows in an industry table keyed by industry_id. saveIndustries upserts a whole
 * batch in one transaction and reports true or false, and queryIndustryNames returns the
 * industry_name column of every row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class IndustryDao {

	public static boolean saveIndustries(Context context, ArrayList<ContentValues> industries){
		SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
		synchronized (db) {
			try {
				db.beginTransaction();
				for (ContentValues industry : industries) {
					String industryId = industry.getAsString("industry_id");
					Cursor cursor = db.rawQuery("SELECT _id FROM industry WHERE industry_id=?", new String[]{industryId});
					if(cursor != null){
						int count = cursor.getCount();
						// The match count picks the action: 1 row is updated, 0 rows means a new
						// insert, and 2 or more are logged as duplicates and left untouched.
						if(count == 1){
							int affectCount = db.update("industry", industry, "industry_id=?", new String[]{industryId});
							if(affectCount != 1){
								AppLogger.error("IndustryBean", "更新职业信息失败");
							}
						}else if(count == 0){
							long id = db.insert("industry", null, industry);
							if(id == -1){
								AppLogger.error("IndustryBean", "插入职业信息失败");
							}
						}else {
							AppLogger.error("IndustryBean", "有重复的活动类型");
						}
						cursor.close();
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.warn("IndustryBean", "批量插入industry异常", e);
				return false;
			} finally {
				db.endTransaction();
				DatabaseHelper.closeDb();
			}
		}
		return true;
	}
	
	public static String[] queryIndustryNames(Context context){
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			Cursor cursor = db.rawQuery("SELECT * FROM industry", null);
			try {
				// Returns null, not an empty array, when the table has no rows.
				if(cursor != null && cursor.getCount() > 0){
					String[] industryNames = new String[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						industryNames[index] = DbUtil.getStringColumn(cursor, "industry_name");
						index++;
					}
					return industryNames;
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
			return null;
		}
	}

}
