/*
 * Reads place names from an address_info table arranged as a parent/child tree through parent_id.
 * getProvinces lists the rows whose parent_id is "0", and getAddressId turns a name into its _id.
 * That id can be passed to getChildAddresses to list the next level down. getDistrictsFromFile
 * instead opens address.db from the app's files directory and reads a separate common_district
 * table. Each query returns a plain list of the address column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddressDbHelper {
	public static List<String> getProvinces(Context context){
		List<String> dataList = new ArrayList<String>();
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		// Locks on the returned database object, so callers that receive the same object run their
		// queries one at a time.
		synchronized (db) {
			Cursor cursor = db.query("address_info", null, "parent_id=?", new String[]{"0"}, null, null, null);
			try {
				// A null or empty cursor leaves the list empty rather than returning null.
				if(cursor != null && cursor.getCount() > 0){
					while (cursor.moveToNext()) {
						String address = DbUtil.getStringColumn(cursor, "address");
						dataList.add(address);
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return dataList;
	}
	
	public static List<String> getChildAddresses(Context context, String parentId){
		List<String> dataList = new ArrayList<String>();
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			Cursor cursor = db.query("address_info", null, "parent_id=?", new String[]{parentId}, null, null, null);
			try {
				if(cursor != null && cursor.getCount() > 0){
					while (cursor.moveToNext()) {
						String address = DbUtil.getStringColumn(cursor, "address");
						dataList.add(address);
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return dataList;
	}
	
	public static List<String> getDistrictsFromFile(Context context, String parentId){
		List<String> list = new ArrayList<String>();
		String dbPath = "";
		// Scans the app's files directory for a file named address.db and keeps its absolute path
		// for opening below.
		for (File file : context.getFilesDir().listFiles()) {
			if(file.getName().equals("address.db")){
				dbPath = file.getAbsolutePath();
				break;
			}
		}
		SQLiteDatabase db = context.openOrCreateDatabase(dbPath, Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("SELECT * FROM common_district WHERE parent_id=?", new String[]{String.valueOf(parentId)});
		if(cursor != null){
			while (cursor.moveToNext()) {
				String address = DbUtil.getStringColumn(cursor, "address");
				list.add(address);
			}
			cursor.close();
		}
		// This method opened its own connection, so it closes it here after the cursor.
		db.close();
		return list;
	}
	
	public static String getAddressId(Context context, String address){
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			Cursor cursor = db.query("address_info", null, "address=?", new String[]{address}, null, null, null);
			try {
				if(cursor != null && cursor.moveToFirst()){
					// Only a unique match yields an id; a name stored twice, or not at all,
					// returns null.
					if(cursor.getCount() == 1){
						return DbUtil.getStringColumn(cursor, "_id");
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return null;
	}
}
