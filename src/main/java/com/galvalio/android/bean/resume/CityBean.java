/*
 * Caches the city list in the local city table and reads it back as CityList.data objects.
 * SaveOrUpdate clears the table and inserts every city inside one transaction, while getData
 * returns all rows; both lock on the writable database object from DZQSqliteOpenHelper.
 */
package com.galvalio.android.bean.resume;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.list.CityList;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
	public static final String T_NAME = "city"; // 对于表的描述

	/**
	 * ismain is stored as an integer flag, 1 for true and 0 for false, since SQLite has no boolean
	 * column type.
	 */
	public static final String ISMAIN = "ismain";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PROVINCE = "province";

	public static final String _ID = "_id";

	/** 保存or更新数据 */
	public static boolean SaveOrUpdate(Context context, List<CityList.data> citylist) {
		// A null list leaves the table untouched and reports success.
		if (citylist == null) {
			return true;
		} else {
			SQLiteDatabase db = DZQSqliteOpenHelper
					.getSQLiteWriteable(context);
			synchronized (db) {
				try {
					// Earlier rows are cleared first so repeated saves do not pile up duplicate
					// cities.
					db.delete(T_NAME, null, null);
					db.beginTransaction();
					for (CityList.data city : citylist) {
						ContentValues initialValues = new ContentValues();
						if (city.ismain()) {
							initialValues.put(ISMAIN, 1);
						}else{
							initialValues.put(ISMAIN, 0);
						}
						initialValues.put(ID, city.getId());
						initialValues.put(NAME, city.getName());
						initialValues.put(PROVINCE, city.getProvince());
						db.insert(T_NAME, null, initialValues);
					}
					db.setTransactionSuccessful();

					db.endTransaction();
					LogUtil.e(CityBean.class.getSimpleName(),
							"CityList 保存成功");
				} catch (Exception e) {
					// Ending the transaction without marking it successful discards any inserts
					// already made.
					if (db.inTransaction()) {
						db.endTransaction();
					}
					e.printStackTrace();
					LogUtil.e(CityBean.class.getSimpleName(),
							"CityList 保存失败");
					return false;
				}
				return true;
			}
		}
	}

	/** 获取数据 */
	public static List<CityList.data> getData(Context context) {
		List<CityList.data> list = new ArrayList<CityList.data>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {

			Cursor cursor = db.query(T_NAME, null, null, null, null, null, null);
			try {
				if (null != cursor) {
					while (cursor.moveToNext()) {
						CityList.data dd = new CityList.data();
						// Only the stored value 1 reads back as a main city; any other value
						// becomes false.
						if (cursor.getInt(cursor.getColumnIndex(ISMAIN)) == 1) {
							dd.setIsmain(true);
						}else{
							dd.setIsmain(false);
						}
						dd.setId(cursor.getInt(cursor.getColumnIndex(ID)));
						dd.setName(cursor.getString(cursor.getColumnIndex(NAME)));
						dd.setProvince(cursor.getInt(cursor.getColumnIndex(PROVINCE)));
						list.add(dd);
					}
				}
				LogUtil.e(CityBean.class.getSimpleName(),
						"List<CityList.data> 获取成功");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(CityBean.class.getSimpleName(),
						"List<CityList.data> 获取失败 ");
				// A null result signals a read failure, while an empty list means the table holds
				// no cities.
				return null;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
			return list;
		}
	}
}
