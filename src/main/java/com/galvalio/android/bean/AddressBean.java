/*
 * Reads and loads a province-and-city address hierarchy stored in SQLite table address_info, where
 * each row holds an id, a parent id and a name, and provinces have parent id 0. Lookups take the
 * shared readable database from DZQSqliteOpenHelper, lock on it, and release their cursor through
 * closeDBCheckIsUsing in a finally block. initAddress first copies asset dzq.db to address.db in
 * the app files directory. Only if that copy succeeds does saveAll bulk-insert every line of asset
 * address.txt into address_info in one transaction. getAllChildByParentIdFromFile instead queries
 * the common_district table of that copied address.db on its own connection.
 */
package com.galvalio.android.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressBean {


	private static final String TAG = "AddressBean";

	/**
	 * 存储地址信息的表名
	 */
	public static final String T_NAME = "address_info";

	/**
	 * 地址所对应的ID 真实的地址ID
	 */
	public static final String C_ID = "_id";

	/**
	 * 父地址的ID对应C_ID<br>
	 * 顶级地址（省）的父ID为0
	 */
	public static final String C_PARENT_ID = "parent_id";

	/**
	 * 地址名字
	 */
	public static final String C_ADDRESS = "address";

	/**
	 * 地址 真实ID
	 */
	public int id;

	/**
	 * 地址父ID 真实的父地址ID
	 */
	public int parentId;

	/**
	 * 地址名字
	 */
	public String address;

	/**
	 * 根据名字获取地址ID
	 * @param addressName
	 * @return
	 */
	public static String getAddressIdByName(Context context, String addressName) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		// Locking the database object serializes this query with every other block here that
		// synchronizes on the same instance.
		synchronized (db) {
			Cursor c = null;
			String addressId = null;
			try {
				c = db.query(T_NAME, null, C_ADDRESS + "=?", new String[] { addressName },
						null, null, null);
				if (c != null) {
					// An id is returned only when exactly one row has this name; no match or a
					// duplicated name both leave the result null.
					if (c.moveToFirst() && c.getCount() == 1) {
						addressId = DBUtil.getString(c, AddressBean.C_ID);
					}
				}

				return addressId;
			} finally {
				// Runs even when the query throws, so the cursor is always handed back to the
				// helper.
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}

	/**
	 * 获得父地址ID对应的所有子地址名字列表
	 * 
	 * @param parentId
	 * @return
	 */
	public static List<String> getAllChildByParentId(Context context, String parentId) {
		List<String> lstAddressName = new ArrayList<String>();
		Cursor c = null;
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			try {
				c = db.query(T_NAME, null, C_PARENT_ID + "=?", new String[] { parentId }, null,
						null, null);
				if (c != null) {
					if (c.getCount() > 0) {
						// A new cursor sits before the first row, so moveToNext visits every row
						// from the first.
						while (c.moveToNext()) {
							String address = DBUtil.getString(c, AddressBean.C_ADDRESS);
							lstAddressName.add(address);
						}
					}
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
		return lstAddressName;
	}

	/**
	 * 必须在子线程调用
	 * 
	 * @param context
	 * @param parentId
	 *            父id
	 * @return 子id的名字
	 */
	public static List<String> getAllChildByParentIdFromFile(Context context, String parentId) {
		List<String> lstAddressName = new ArrayList<String>();

		// 获取文件下的所有文件
		File[] fs = context.getFilesDir().listFiles();
		// address.db is the copy made by initAddress, so that must have run for this scan to find
		// it.
		String dbFilePath = "";
		for (File file : fs) {
			if (file.getName().equals("address.db")) {
				dbFilePath = file.getAbsolutePath();
				break;
			}
		}

		// Opens a separate connection rather than using the helper's shared one; the cursor and
		// this connection are closed before returning.
		SQLiteDatabase db = context.openOrCreateDatabase(dbFilePath, Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT * FROM common_district WHERE " + AddressBean.C_PARENT_ID + "=?",
				new String[] { String.valueOf(parentId) });
		if (c != null) {
			while (c.moveToNext()) {
				String address = DBUtil.getString(c, AddressBean.C_ADDRESS);
				lstAddressName.add(address);
			}
			c.close();
		}
		db.close();

		return lstAddressName;
	}

	/**
	 * 获取所有的省
	 * 
	 * @return
	 */
	public static List<String> getAllSheng(Context context) {
		List<String> lstAddressName = new ArrayList<String>();
		Cursor c = null;
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			try {
				// Parent id "0" marks top-level rows, which are the provinces.
				c = db.query(T_NAME, null, C_PARENT_ID + "=?", new String[] { "0" }, null, null,
						null);
				if (c != null) {
					if (c.getCount() > 0) {
						while (c.moveToNext()) {
							String address = DBUtil.getString(c, AddressBean.C_ADDRESS);
							lstAddressName.add(address);
						}
					}
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
		return lstAddressName;
	}

	/**
	 * 初始化地址 方法为手动调用<br>
	 * 运行在子线程 方法里面不要操作界面<br>
	 * 
	 * @param context
	 * @return
	 */
	public static boolean initAddress(Context context) {
		boolean initSuccess = false;

		initSuccess = AndroidUtil.copyAssetFileToAppFileDir(context, "dzq.db",
				"address.db");

		// saveAll runs only after a successful asset copy; a failed copy returns false without
		// touching the table.
		if (initSuccess) {
			// address表复制完成
			initSuccess = saveAll(context);
		}

		return initSuccess;
	}

	/**
	 * 批量插入所有的地址信息<br>
	 * address.txt里面<br>
	 * 文本文件 逐条提取的
	 * 
	 * @param context
	 * @return
	 */
	private static boolean saveAll(Context context) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			BufferedReader br = null;
			InputStream is = null;
			InputStreamReader isr = null;
			try {
				// One transaction covers all inserts, so a failure on any line rolls back the
				// whole batch.
				db.beginTransaction();
				is = context.getAssets().open("address.txt", AssetManager.ACCESS_STREAMING);
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					// Each line is split on "-" as id-name-parentId, and the INSERT has no column
					// list. The VALUES order therefore relies on the table's columns being _id,
					// parent_id, address. For example, the line "5-A-1" becomes VALUES(5,1,'A').
					String[] args = line.split("-");
					db.execSQL("INSERT INTO " + AddressBean.T_NAME + " VALUES(" + args[0] + ","
							+ args[2] + ",'" + args[1] + "')");
				}
				// Marked successful only after the last line. Any exception, such as a line with
				// fewer than three parts, skips this, so endTransaction rolls back and the method
				// falls through to return false.
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				LogUtil.e(TAG, "批量插入地址异常", e);
			} finally {
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
				// The readers are closed outermost first, and each close failure is caught
				// separately so the remaining closes still run.
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (isr != null) {
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

}
