/*
 * Keeps a local SQLite copy of the industry list in the industry_new table. SaveOrUpdate replaces
 * the rows with the given IndustryList.data items, and the other static methods read them back:
 * the whole table, the children text of one industry found by value or by name, or the value for a
 * name. Each method gets the database from DZQSqliteOpenHelper and runs in a synchronized block on
 * that object, so calls that receive the same object run one at a time. The list readers return an
 * empty list when nothing matches and null on a caught exception, and every reader closes its
 * cursor through the helper.
 */
package com.galvalio.android.bean.resume;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.list.IndustryList;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库存储职位行业
 */
public class IndustryBeanNew {
	
	/**
	 * Table and column names used by every statement below; they must match the columns of the
	 * existing table.
	 */
	public static final String T_NAME ="industry_new";
	public static final String _ID = "_id";
	public static final String VALUE="value";
	public static final String NAME="name";
	public static final String CHILDREN="children";
	
	
	/**
	 * A null list returns true and leaves the table as it is, while an empty list clears the table
	 * and also returns true. Otherwise the old rows are deleted first, then one row per item is
	 * inserted inside a transaction, with name and children written as text through
	 * String.valueOf.
	 */
	public static  boolean SaveOrUpdate(Context context,List<IndustryList.data> listData ){
		if(listData ==null) return true;
		
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);

		synchronized (db) {
			try{
				db.delete(T_NAME, null, null);
				
				db.beginTransaction();
				for(IndustryList.data  data :listData){
					db.execSQL("insert into " + T_NAME + " (" + VALUE+","
							+ NAME +","+CHILDREN+") " + "values  (?,?,?)",
							new Object[]{data.getValue(), String.valueOf(data.getName()), String.valueOf(data.getChildren())});
				}
				// Marking success before endTransaction is what makes the inserts commit; the
				// catch path ends the transaction without it, so the inserts are rolled back and
				// false is returned.
				db.setTransactionSuccessful();
				db.endTransaction();
				LogUtil.e("IndustryBeanNew", "IndustryBeanNew 保存成功");
				return true;
			}catch(Exception e){
				e.printStackTrace();
				// 出错时结束未完成的事务
				if(db.inTransaction()) db.endTransaction();
				LogUtil.e("IndustryBeanNew", "IndustryBeanNew 保存失败");
				return false;
			}
		}
	}
	/**
	 * 获取 行业列表  数据
	 * @param context
	 * @return
	 */
	public static List<IndustryList.data> getData(Context context){
		// Reads every row's value, name and children into new data objects in cursor order. An
		// exception thrown by the query call itself is outside the try and reaches the caller.
		List<IndustryList.data> dataList = new ArrayList<IndustryList.data>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			Cursor cursor = db.query(T_NAME, null, null, null, null, null, null);
			try{
			if(cursor!=null){
				while(cursor.moveToNext()){
					IndustryList.data data = new IndustryList.data();
					data.setValue(cursor.getInt(cursor.getColumnIndex (VALUE)));
					data.setName(cursor.getString(cursor.getColumnIndex (NAME)));
					data.setChildren(cursor.getString(cursor.getColumnIndex(CHILDREN)));
					
					dataList.add(data);
				}
			}
			LogUtil.e("IndustryBeanNew", " List<IndustryList.data> 获取成功");
			return dataList;
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("IndustryBeanNew", " List<IndustryList.data> 获取失败 ");
			return null;
		}finally{
			DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
		}
		
		}
	}
	/**
	 * 根据 行业的id  获取该行业下的children列表
	 * @param context
	 * @param industryId
	 * @return
	 */
	public static List<IndustryList.data> getDataForIndustryId(Context context,int industryId){
		List<IndustryList.data> dataList = new ArrayList<IndustryList.data>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			// Matches the value column against industryId passed as a string argument. Each
			// returned item has only children set, so its other fields keep their defaults.
			Cursor cursor = db.query(T_NAME, new String[]{CHILDREN}, VALUE+"=? ", new String[]{String.valueOf(industryId)}, null, null, null);
			try{
			if(cursor!=null){
				while(cursor.moveToNext()){
					IndustryList.data data = new IndustryList.data();
					data.setChildren(cursor.getString(cursor.getColumnIndex(CHILDREN)));
					
					dataList.add(data);
				}
			}
			LogUtil.e("", " List<IndustryList.data> 获取成功");
			return dataList;
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("", " List<IndustryList.data> 获取失败 ");
			return null;
		}finally{
			DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
		}
		
		}
	}
	/**
	 * 根据 行业的 name  获取该行业下的children列表
	 * @param context
	 * @param industryStr
	 * @return
	 */
	public static List<IndustryList.data> getDataForIndustryStrChildren(Context context,String industryStr){
		List<IndustryList.data> dataList = new ArrayList<IndustryList.data>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			// Works like the lookup by id but matches the name column exactly, so several rows
			// with the same name give several items.
			Cursor cursor = db.query(T_NAME, new String[]{CHILDREN}, NAME+"=? ", new String[]{industryStr}, null, null, null);
			try{
			if(cursor!=null){
				while(cursor.moveToNext()){
					IndustryList.data data = new IndustryList.data();
					data.setChildren(cursor.getString(cursor.getColumnIndex(CHILDREN)));
					
					dataList.add(data);
				}
			}
			LogUtil.e("", " List<IndustryList.data> 获取成功");
			return dataList;
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("", " List<IndustryList.data> 获取失败 ");
			return null;
		}finally{
			DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
		}
		
		}
	}
	/**
	 * 根据 行业的 name  获取该行业的id
	 * @param industryStr
	 * @return
	 */
	public static int getDataForIndustryString(Context context,String industryStr){
		
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			Cursor cursor = db.query(T_NAME, new String[]{VALUE}, NAME+"=? ", new String[]{industryStr}, null, null, null);
			// Stays 0 when no row matches or on error, so 0 also means not found. If several rows
			// share the name, the loop keeps the last row the cursor yields, e.g. values 5 then 7
			// give 7.
			int industryId = 0;
			try{
			if(cursor!=null){
				while(cursor.moveToNext()){
					
					industryId = cursor.getInt(cursor.getColumnIndex(VALUE));
					
				}
			}
			LogUtil.e("IndustryBeanNew", "industryId 获取成功");
			return industryId;
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("IndustryBeanNew", "industryId 获取失败 ");
			return 0;
		}finally{
			DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
		}
		
		}
	}
}
