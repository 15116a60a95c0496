/*
 * Keeps the data dictionary in one local SQLite table, all_dicts, where the entries of every
 * dictionary category share the table and are told apart by their className column. SaveOrUpdate
 * clears the table and rewrites it from one AllDictsList.data response, and getData reads back the
 * entries of a single category as Dict objects. Both methods lock on the writable database object
 * from DZQSqliteOpenHelper, so a read through that object cannot run in the middle of a rewrite.
 * Callers of getData must pass one of the category constants declared here, since those are the
 * only className values SaveOrUpdate writes.
 */
package com.galvalio.android.bean.resume;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.list.AllDictsList;
import com.galvalio.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据字典
 */
public class AllDictsBean {

	public static final String T_NAME = "all_dicts"; // 对于表的描述
	/**
	 * Column names of all_dicts; CLASSNAME holds one of the category tags below, and RANGELOW and
	 * RANGEUP are only filled for the range categories.
	 */
	public static final String CLASSNAME = "className";
	public static final String NAME = "screenName";
	public static final String VALUE = "value";
	public static final String RANGELOW = "rangeLow";
	public static final String RANGEUP = "rangeUp";

	/**
	 * Category tags stored in the className column and passed to getData; each one names the
	 * AllDictsList.data list its rows are copied from.
	 */
	public static final String COMPANY_STAGE = "company_stage";
	public static final String COMPANY_NATURE = "company_nature";
	public static final String COMPANY_SIZE = "company_size";
	public static final String EDU_DEGREE = "edu_degree";
	public static final String EXPERIENCE_RANGE = "experience_range";
	public static final String EXPERIENCE_REQUIRE = "experience_require";
	public static final String RESUME_JOB_STATUS = "resume_job_status";
	public static final String SALARY_RANGE = "salary_range";
	public static final String TAG_WELFARE = "tag_welfare";
	public static final String EXPERIENCE_RESUME = "experience_resume";
	public static final String _ID = "_id";

	/** 保存or更新数据 */
	public static boolean SaveOrUpdate(Context context, AllDictsList.data data) {
		// A null response counts as nothing to save and reports success, leaving the stored
		// dictionary as it was.
		if (data == null) {
			return true;
		} else {
			SQLiteDatabase db = DZQSqliteOpenHelper
					.getSQLiteWriteable(context);
			// Locking on the shared database object keeps getData from reading between the delete
			// and the inserts of this rewrite.
			synchronized (db) {
				try {
					// Every earlier row is removed so the table holds only the entries of this
					// response, never a mix with an older one.
					db.delete(T_NAME, null, null);
					db.beginTransaction();
					// If any of the ten category getters returns null, its for-each throws a
					// NullPointerException, which lands in the catch below and makes the method
					// return false.
					for (AllDictsList.data.company_stage con : data.getCompany_stage()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, COMPANY_STAGE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.company_nature con : data.getCompany_nature()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, COMPANY_NATURE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.company_size con : data.getCompany_size()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, COMPANY_SIZE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());
						// Company size, experience range and salary range are the only categories
						// that carry bounds; the other seven leave rangeLow and rangeUp unset in
						// their rows.
						initialValues.put(RANGELOW, con.getRangeLow());
						initialValues.put(RANGEUP, con.getRangeUp());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.edu_degree con : data.getEdu_degree()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, EDU_DEGREE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.experience_range con : data.getExperience_range()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, EXPERIENCE_RANGE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());
						initialValues.put(RANGELOW, con.getRangeLow());
						initialValues.put(RANGEUP, con.getRangeUp());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.experience_require con : data
							.getExperience_require()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, EXPERIENCE_REQUIRE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.resume_job_status con : data
							.getResume_job_status()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, RESUME_JOB_STATUS);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.salary_range con : data.getSalary_range()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, SALARY_RANGE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());
						initialValues.put(RANGELOW, con.getRangeLow());
						initialValues.put(RANGEUP, con.getRangeUp());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.tag_welfare con : data.getTag_welfare()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, TAG_WELFARE);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}

					for (AllDictsList.data.experience_resume con : data
							.getExperience_resume()) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(CLASSNAME, EXPERIENCE_RESUME);
						initialValues.put(NAME, con.getScreenName());
						initialValues.put(VALUE, con.getValue());

						db.insert(T_NAME, null, initialValues);
					}
					// Marking success before endTransaction is what commits the inserts; ending
					// the transaction without it rolls them back.
					db.setTransactionSuccessful();

					db.endTransaction();
					LogUtil.e(AllDictsBean.class.getSimpleName(),
							"数据字典数据 保存成功");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(AllDictsBean.class.getSimpleName(),
							"数据字典数据 保存失败");
					// The transaction is only ended if it was opened, because the failure may come
					// from the delete that runs before beginTransaction.
					if (db.inTransaction()) {
						db.endTransaction();
					}
					return false;
				}
				return true;
			}
		}
	}
	

	/** 获取数据 */
	public static List<Dict> getData(Context context,String name) {
		List<Dict> list = new ArrayList<Dict>();
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			// Selects by category tag; String.valueOf turns a null name into the text "null",
			// which matches no tag SaveOrUpdate writes, so the result is then an empty list.
			Cursor cursor = db.query(T_NAME, null, CLASSNAME + "=? ",
					new String[] { String.valueOf(name) }, null, null, null);
			try {
				if (null != cursor) {
					while (cursor.moveToNext()) {
						Dict dict = new Dict();
						dict.setScreenName(cursor.getString(cursor
								.getColumnIndex(NAME)));
						dict.setValue(cursor.getInt(cursor
								.getColumnIndex(VALUE)));
						// Range columns are read for every category, including the ones whose rows
						// were saved without bounds.
						dict.setRangeLow(cursor.getInt(cursor
								.getColumnIndex(RANGELOW)));
						dict.setRangeUp(cursor.getInt(cursor
								.getColumnIndex(RANGEUP)));
						list.add(dict);
					}
				}
				LogUtil.e(AllDictsBean.class.getSimpleName(), " List<Dict> 获取成功");
			}

			catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(AllDictsBean.class.getSimpleName(),
						" List<Dict> 获取失败 ");
				// Callers must handle null here, which means a read failure, apart from an empty
				// list, which means no rows for that category.
				return null;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(cursor);
			}
			return list;
		}

	}

	/**
	 * Serializable row of all_dicts as handed to callers: value and screenName for every category,
	 * with rangeLow and rangeUp read for all of them as well.
	 */
	public static class Dict implements Serializable{
		private Integer value;
		private String screenName;
		private Integer rangeLow;
		private Integer rangeUp;
		public Integer getRangeLow() {
			return rangeLow;
		}
		public Integer getRangeUp() {
			return rangeUp;
		}
		public String getScreenName() {
			return screenName;
		}
		public Integer getValue() {
			return value;
		}
		public void setRangeLow(Integer rangeLow) {
			this.rangeLow = rangeLow;
		}
		public void setRangeUp(Integer rangeUp) {
			this.rangeUp = rangeUp;
		}
		public void setScreenName(String screenName) {
			this.screenName = screenName;
		}
		public void setValue(Integer value) {
			this.value = value;
		}
	}

}
