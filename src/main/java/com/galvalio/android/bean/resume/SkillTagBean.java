/*
 * Stores skill tags in the skill_tag table, keyed by industry id and category id, and reads them
 * back for one such pair. SaveOrUpdate replaces the table's rows in a transaction and getData
 * queries them. Both lock on the database object from DZQSqliteOpenHelper, and getData returns an
 * empty list when nothing matches and null on a caught exception.
 */
package com.galvalio.android.bean.resume;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.list.SkillTagList;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * skill_tag_array 数据库存储 标签
 */
public class SkillTagBean {
	public static final String T_NAME ="skill_tag";
	public static final String _ID = "_id";
	public static final String INDUSTRYID="industryid";
	public static final String CATEGORYID="categoryid";
	public static final String SKILL="skill_tag_array";
	
	
	/**
	 * Each item's category id list and skill array list are paired by index, one row per category
	 * id: industry 3 with ids [10, 11] and skills [A, B] gives rows (3, 10, A) and (3, 11, B).
	 * Skill entries beyond the number of ids are ignored. Fewer skills than ids throws, which the
	 * catch turns into rolled-back inserts and a false result.
	 */
	public static  boolean SaveOrUpdate(Context context,List<SkillTagList> listData ){
		if(listData ==null) return true;
		
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);

		synchronized (db) {
			try{
				db.delete(T_NAME, null, null);
				
				db.beginTransaction();
				for(SkillTagList  data :listData){
					List<SkillTagList.categoryId>  ids = data.getCategoryIds();
					List<SkillTagList.skillArray>  arr = data.getSkillArrayslist();
					
					for(int i=0;i<ids.size();i++){
						db.execSQL("insert into " + T_NAME + " (" + INDUSTRYID+","
								+ CATEGORYID +","+SKILL+") " + "values  (?,?,?)",
								new Object[]{data.getIndustryId(), ids.get(i).getId(), String.valueOf(arr.get(i).getSkillTag())});
						
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				LogUtil.e("SkillTagBean", "SkillTagList 保存成功");
				return true;
			}catch(Exception e){
				e.printStackTrace();
				// 出错时结束未完成的事务
				if(db.inTransaction()) db.endTransaction();
				LogUtil.e("SkillTagBean", "SkillTagList 保存失败");
				return false;
			}
		}
	}
	/**
	 * 获取 行业标签   数据
	 * @param context
	 * @param industryid
	 * @param categoryid
	 * @return
	 */
	public static List<String> getData(Context context,int industryid,int categoryid){
		List<String> dataList = new ArrayList<String>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			Cursor cursor = db.query(T_NAME, new String[]{SKILL}, INDUSTRYID+"=? and "+CATEGORYID+"=?", new String[]{String.valueOf(industryid),String.valueOf(categoryid)}, null, null, null);
			try{
			if(cursor!=null){
				while(cursor.moveToNext()){	
					dataList.add(cursor.getString(cursor.getColumnIndex(SKILL)));
				}
			}
			LogUtil.e("SkillTagBean", "List<CityList.data> 获取成功");
			return dataList;
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("SkillTagBean", "List<CityList.data> 获取失败 ");
			return null;
		}finally{
			DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
		}
		
		}
	}
}
