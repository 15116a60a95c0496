/*
 * Caches the category list in the local category table as value and name pairs and reads it back.
 * SaveOrUpdate replaces the whole table in one transaction, getData returns every row as
 * CategoryList.data, and getDataForCategoryString maps one category name to its numeric value. All
 * three lock on the writable database object from DZQSqliteOpenHelper.
 */
package com.galvalio.android.bean.resume;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.list.CategoryList;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** category 表 */
public class CategoryBean {

	public static final String T_NAME = "category"; // 对于表的描述
	public static final String VALUE = "value";
	public static final String NAME = "name";

	public static final String _ID = "_id";

	/** 保存or更新数据 */
	public static boolean SaveOrUpdate(Context context, List<CategoryList.data> categorylist) {
		// A null list saves nothing and reports success; an empty list still clears the table and
		// commits.
		if (categorylist == null) {
			return true;
		} else {
			SQLiteDatabase db = DZQSqliteOpenHelper
					.getSQLiteWriteable(context);
			synchronized (db) {
				try {
					db.delete(T_NAME, null, null);
					db.beginTransaction();
					for (CategoryList.data cate : categorylist) {
						String sql = "insert into " + T_NAME + " (" + VALUE
								+ "," + NAME + ") values  (?,?)";
						// Binding the values as arguments keeps names that contain quotes from
						// breaking the SQL text.
						db.execSQL(sql, new Object[] { cate.getValue(), cate.getName() });
					}
					db.setTransactionSuccessful();
					LogUtil.e(CategoryBean.class.getSimpleName(),
							 "categorylist 保存成功");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(CategoryBean.class.getSimpleName(),
							 "categorylist 保存失败");
					return false;
				} finally {
					// The finally block runs on both paths, so the transaction is committed after
					// setTransactionSuccessful and rolled back when an insert throws before it.
					if (db.inTransaction()) {
						db.endTransaction();
					}
				}
				return true;
			}
		}
	}

	/** 获取数据 */
	public static List<CategoryList.data> getData(Context context) {
		List<CategoryList.data> list = new ArrayList<CategoryList.data>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {

			Cursor cursor = db.query(T_NAME, null, null, null, null, null, null);
			try {
				if (null != cursor) {
					while (cursor.moveToNext()) {
						
						CategoryList.data dd = new CategoryList.data();
						dd.setValue(cursor.getInt(cursor.getColumnIndex(VALUE)));
						dd.setName(cursor.getString(cursor.getColumnIndex(NAME)));
						list.add(dd);
					}
				}
				LogUtil.e(CategoryBean.class.getSimpleName(), " List<CategoryList.data> 获取成功");
			}catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(CategoryBean.class.getSimpleName(), " List<CategoryList.data> 获取失败 ");
				return null;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
			return list;
		}
	}
	
	/** 获取CategoryID数据 */
	public static int getDataForCategoryString(Context context,String name) {
		// Stays 0 when no row has this name, so callers cannot tell a missing name from a read
		// error, which also returns 0.
		int CategoryId = 0;
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {

			Cursor cursor = db.query(T_NAME, new String[]{VALUE}, NAME + "=? ",
					new String[] { name }, null, null, null);
			try {
				if (null != cursor) {
					// Each matching row overwrites the result, so with duplicate names the value
					// of the last row the cursor yields wins; rows valued 3 then 7 give 7.
					while (cursor.moveToNext()) {
						CategoryId = cursor.getInt(cursor.getColumnIndex(VALUE));
					}
				}
				LogUtil.e(CategoryBean.class.getSimpleName(), " categoryId 获取成功");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(CategoryBean.class.getSimpleName(),
						" categoryId 获取失败 ");
				return 0;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
			return CategoryId;
		}

	}

}
