/*
 * Maps rows of the local party table to a bean with public fields. It also holds the column-name
 * constants that callers use to key ContentValues and that the cursor reader reads back, plus the
 * status, type, relation and fee codes. Every lookup goes through the private getPartys, which
 * copies each matching cursor row into a new bean; the public query methods only build its
 * selection and arguments. Writes take caller-built ContentValues and run all of them inside one
 * transaction per call. Deletes keep the activity id stored as the currently viewed one.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instances are plain data holders with no validation. Only the fields read in getPartys are
 * filled from the database; the rest keep their defaults on loaded beans.
 */
public class PartyBean implements Serializable {

	/**
	 * Held at 1 so serialized beans stay readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Status codes stored in C_STATUS. The values are not contiguous, so compare against the
	 * constants rather than ranges. getPartysByDistanceType hard-codes 7 and 5 from this set.
	 */
	public static final int STATUS_NEW_CREATE = 0;//新创建
	
	public static final int STATUS_WAIT_VERIFY = 1;//等待审核
	
	public static final int STATUS_APPLYING = 2;//活动报名阶段
	
	public static final int STATUS_NOT_PASS = 3;//审核未通过
	
	public static final int STATUS_PAUSE_APPLY = 4;//暂停报名
	
	public static final int STATUS_END_ACTIVITY = 5;//活动结束
	
	public static final int STATUS_GOING = 9;//进行中
	
	public static final int STATUS_CANCEL_ACTIVITY = 7;//取消活动
	
	public static final int STATUS_END_APPLY = 8;//结束报名
	
	/**
	 * Type codes stored in C_TYPE.
	 */
	public static final int TYPE_PARTY = 1;//活动
	
	public static final int TYPE_CHAIR = 2;//讲座
	
	public static final int TYPE_EXHIBITION = 3;//展览
	
	public static final int TYPE_SPORT = 4;//运动
	
	/**
	 * Relation codes stored in C_REL_WITH_ME. Three of them are zero or negative, and
	 * getPartysByRelWithMe cannot select those because it treats any value at or below zero as no
	 * filter.
	 */
	public static final int REL_REFUSE = -1;//拒绝
	
	public static final int REL_JOIN = 1;//加入
	
	public static final int REL_NONE = 2;//无
	
	public static final int REL_PUBLISH = 3;//发布
	
	public static final int REL_WAIT_VERIFY = 0;//等待审核
	
	public static final int REL_CONTACT_FAIL = -2;
	
	/**
	 * Values for needMoneyOrNot and the C_IS_NEED_MONEY column.
	 */
	public static final int MONEY_NEED = 1;
	
	public static final int MONEY_NO_NEED = 0;
	
	/**
	 * Selectors for getPartysByDistanceType. 1 restricts results to rows whose C_IS_CURRENT_CITY
	 * is 1, and 2 restricts them to rows whose C_IS_NEARBY is 1.
	 */
	public static final int DISTANCE_TYPE_NEARBY = 2;
	public static final int DISTANCE_TYPE_CURRENT_CITY = 1;
	
	public int activityId;
	public int id;
	public String address;
	public String createTime;
	public String endTime;
	public String img;
	public String startTime;
	public int status;
	public String timeTable;
	public String title;
	public int type;
	public int relWithMe;
	public String simpleDes;
	public String detail;
	/**
	 * Beans built in code default to no fee; getPartys overwrites this with the stored column.
	 */
	public int needMoneyOrNot = MONEY_NO_NEED;
	public String needMoneyDes;
	public int registCount;
	public int discussCount;
	public String registNameArray;
	public String registImgArray;
	public String joinerNameArray;
	public String joinerImgArray;
	public String lastPersonAvatar;
	public String lastPersonName;
	public int lastPersonGender;
	public String lastPersonContent;
	public String leaderName;
	public String signCode;
	public String signCodeUrl;
	public String partyTypeName;
	public long cuid;
	
	public String _city;
	public String _district;
	public String _startDate;
	public String _startTime;
	public String _endDate;
	public String _endTime;
	
	public int _distanceType;
	
	public PartyBean() {
		super();
	}
	
	/**
	 * Tag passed to every log call in this class.
	 */
	private final static String TAG = "ActivityBean";
	
	/**
	 * Table and column names. getPartys reads rows back by these same names, so renaming a
	 * constant changes both the writer keys and the reader in step.
	 */
	public static final String T_NAME = "party";
	
	public static final String C_ID = "_id";

	public static final String C_ACTIVITY_ID = "activity_id";
	
	public static final String C_ADDRESS = "address";
	
	public static final String C_CTIME = "create_time";
	
	public static final String C_CUID = "crate_uid";
	
	public static final String C_ETIME = "end_time";
	
	public static final String C_IMG = "img";
	
	public static final String C_STIME = "start_time";
	
	public static final String C_STIME_INTEGER = "start_time_integer";
	
	public static final String C_STATUS = "status";
	
	public static final String C_TIME_TABLE = "time_table";
	
	public static final String C_TITLE = "title";
	
	public static final String C_TYPE = "type";
	
	public static final String C_REL_WITH_ME = "rel_with_me";
	
	public static final String C_SIMPLE_DES = "simple_des";
	
	public static final String C_IS_NEED_MONEY = "is_need_money";
	
	public static final String C_NEED_MONEY_DES = "need_money_des";
	
	public static final String C_REGIST_COUNT = "regist_count";
	
	public static final String C_DISCUSS_COUNT = "discuss_count";
	
	public static final String C_REGIST_NAME_ARRAY = "regist_name_array";
	
	public static final String C_REGIST_IMG_ARRAY = "regist_img_array";
	
	public static final String C_JOINER_NAME_ARRAY = "joiner_name_array";
	
	public static final String C_JOINER_IMG_ARRAY = "joiner_img_array";
	
	public static final String C_LAST_PERSON_AVATAR = "last_person_avatar";
	
	public static final String C_LAST_PERSON_NAME = "last_person_name";
	
	public static final String C_LAST_PERSON_CONTENT = "last_person_content";
	
	public static final String C_LAST_PERSON_GENDER = "last_person_gender";
	
	public static final String C_LEADER_NAME = "leader_name";
	
	public static final String C_SIGN_CODE = "sign_code";
	
	public static final String C_SIGN_CODE_URL = "sign_code_url";
	
	public static final String C_PARTY_TYPE_NAME = "party_type_name";
	
	/**
	 * Flag columns that the delete and lookup helpers compare against the string "1".
	 */
	public static final String C_IS_CURRENT_CITY = "is_current_city";
	public static final String C_IS_NEARBY = "is_nearby";
	public static final String C_DISTANCE_TYPE = "distance_type";
	
	
	/**
	 * Every method that opens the shared database locks on it and closes it in finally. When a
	 * positive activity id is in DZQPrefrence, that row survives the wipe; otherwise the whole table
	 * is emptied.
	 */
	public static void cleanAllPartys(Context context){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try{
				// The preference is read on every call. For example, with pid 42 the delete
				// removes all rows whose activity_id is not 42.
				int pid = DZQPrefrence.getLookingPID(context);
				if(pid > 0){
					//保留当前一条记录，其他全部删掉
					db.delete(PartyBean.T_NAME, PartyBean.C_ACTIVITY_ID + "<>?", new String[]{String.valueOf(pid)});
				}else{
					db.delete(PartyBean.T_NAME, null, null);
				}
			}finally{
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	/**
	 * Same keep-one rule as cleanAllPartys, but only rows with is_current_city = 1 are deleted.
	 * Rows with any other flag value are untouched, and the kept row survives even if it is
	 * flagged.
	 */
	public static void cleanAllCurrentCityPartys(Context context){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try{
				int pid = DZQPrefrence.getLookingPID(context);
				if(pid > 0){
					//保留当前一条记录，其他全部删掉
					db.delete(PartyBean.T_NAME, PartyBean.C_ACTIVITY_ID + "<>? AND "+ C_IS_CURRENT_CITY + "=?", new String[]{String.valueOf(pid),"1"});
				}else{
					db.delete(PartyBean.T_NAME, PartyBean.C_IS_CURRENT_CITY + "=?",new String[]{"1"});
				}
			}finally{
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	/**
	 * Same pattern for rows with is_nearby = 1. Current-city rows that are not also flagged nearby
	 * survive.
	 */
	public static void cleanAllNearByCityPartys(Context context){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try{
				int pid = DZQPrefrence.getLookingPID(context);
				if(pid > 0){
					//保留当前一条记录，其他全部删掉
					db.delete(PartyBean.T_NAME, PartyBean.C_ACTIVITY_ID + "<>? AND "+ C_IS_NEARBY + "=?", new String[]{String.valueOf(pid),"1"});
				}else{
					db.delete(PartyBean.T_NAME, PartyBean.C_IS_NEARBY + "=?", new String[]{"1"});
				}
			}finally{
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	/**
	 * Never returns null. Zero or several matching rows log an error and return a fresh bean whose
	 * activityId is 0, so callers can test that field.
	 */
	public static PartyBean getPartyById(Context context, int pid){
		ArrayList<PartyBean> array = PartyBean.getPartys(context, null, PartyBean.C_ACTIVITY_ID + "=?", new String[]{String.valueOf(pid)});
		PartyBean bean = null;
		if(array.size() == 1){
			bean = array.get(0);
		}else {
			LogUtil.e(TAG, "查询活动失败，pid : " + pid);
			bean = new PartyBean();
		}
		return bean;
	}
	
	/**
	 * Shared reader behind every lookup. It builds one bean per matching row, in cursor order,
	 * using DBUtil to read each named column. Any exception while mapping is logged, and the rows
	 * read so far are returned, so an empty or short list can mean failure as well as no match.
	 */
	private static ArrayList<PartyBean> getPartys(Context context, String orderby, String selection, String[] selectionArgs){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			ArrayList<PartyBean> beans = new ArrayList<PartyBean>();
			Cursor c = db.query(PartyBean.T_NAME, null, selection, selectionArgs,
				null, null, null, orderby);
			try{
				LogUtil.i(TAG, "查询所有活动数：" + c.getCount());
				if(c != null && c.getCount() > 0){
					while (c.moveToNext()) {
						PartyBean bean = new PartyBean();
						bean.activityId = DBUtil.getInt(c, PartyBean.C_ACTIVITY_ID);
						bean.address = DBUtil.getString(c, PartyBean.C_ADDRESS);
						bean.createTime = DBUtil.getString(c, PartyBean.C_CTIME);
						bean.endTime = DBUtil.getString(c, PartyBean.C_ETIME);
						bean.img = DBUtil.getString(c, PartyBean.C_IMG);
						bean.startTime = DBUtil.getString(c, PartyBean.C_STIME);
						bean.status = DBUtil.getInt(c, PartyBean.C_STATUS);
						bean.timeTable = DBUtil.getString(c, PartyBean.C_TIME_TABLE);
						bean.title = DBUtil.getString(c, PartyBean.C_TITLE);
						bean.type = DBUtil.getInt(c, PartyBean.C_TYPE);
						bean.relWithMe = DBUtil.getInt(c, PartyBean.C_REL_WITH_ME);
						bean.simpleDes = DBUtil.getString(c, PartyBean.C_SIMPLE_DES);
						bean.needMoneyOrNot = DBUtil.getInt(c, PartyBean.C_IS_NEED_MONEY);
						bean.needMoneyDes = DBUtil.getString(c, PartyBean.C_NEED_MONEY_DES);
						bean.registCount = DBUtil.getInt(c, PartyBean.C_REGIST_COUNT);
						bean.discussCount = DBUtil.getInt(c, PartyBean.C_DISCUSS_COUNT);
						bean.registNameArray = DBUtil.getString(c, PartyBean.C_REGIST_NAME_ARRAY);
						bean.registImgArray = DBUtil.getString(c, PartyBean.C_REGIST_IMG_ARRAY);
						bean.joinerNameArray = DBUtil.getString(c, PartyBean.C_JOINER_NAME_ARRAY);
						bean.joinerImgArray = DBUtil.getString(c, PartyBean.C_JOINER_IMG_ARRAY);
						bean.lastPersonAvatar = DBUtil.getString(c, PartyBean.C_LAST_PERSON_AVATAR);
						bean.lastPersonName = DBUtil.getString(c, PartyBean.C_LAST_PERSON_NAME);
						bean.lastPersonGender = DBUtil.getInt(c, PartyBean.C_LAST_PERSON_GENDER);
						bean.lastPersonContent = DBUtil.getString(c, PartyBean.C_LAST_PERSON_CONTENT);
						bean.leaderName = DBUtil.getString(c, PartyBean.C_LEADER_NAME);
						bean.signCode = DBUtil.getString(c, PartyBean.C_SIGN_CODE);
						bean.signCodeUrl = DBUtil.getString(c, PartyBean.C_SIGN_CODE_URL);
						bean.partyTypeName = DBUtil.getString(c, PartyBean.C_PARTY_TYPE_NAME);
						bean.cuid = DBUtil.getInt(c, PartyBean.C_CUID);
						beans.add(bean);
					}
				}
			} catch(Exception e){
				LogUtil.w(TAG, "查询全部活动异常", e);
			} finally{
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
			return beans;
		}
	}
	
	/**
	 * Upserts each ContentValues by its C_ACTIVITY_ID, which must be present. A missing id fails
	 * unboxing, which aborts the loop, rolls back every row of this call and returns false.
	 * Otherwise the method returns true even if an individual insert or update failed, because
	 * those failures are only logged.
	 */
	public static boolean saveOrUpdateActivity(Context context, ContentValues... activityValues){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			boolean isAllDone = true;
			try{
				db.beginTransaction();
				for(ContentValues cv : activityValues){
					int activityId = cv.getAsInteger(PartyBean.C_ACTIVITY_ID);
					String selection = PartyBean.C_ACTIVITY_ID + "=?";
					String[] selectionArgs = {String.valueOf(activityId)};
					// Looks up existing rows by activity id before choosing between update and
					// insert.
					Cursor c = db.rawQuery("SELECT " + PartyBean.C_ID + " FROM " + PartyBean.T_NAME + " WHERE "
							+ selection, selectionArgs);
					if(c != null){
						// Exactly one existing row is updated in place; any other count leads to
						// an insert.
						if(c.getCount() == 1){
							//要更新的记录已存在
							int effect = db.update(T_NAME, cv, selection, selectionArgs);
							if(effect != 1){
								LogUtil.e(TAG, "更新活动信息失败");
							}
						} else {
							//要更新的记录不存在
							long rowId = db.insert(T_NAME, null, cv);
							if(rowId == -1){
								LogUtil.e(TAG, "插入活动信息失败");
							}
						}
						c.close();
					}// end if c
				}
				// Marks the batch for commit. An exception skips this step, so endTransaction in
				// finally rolls the whole batch back.
				db.setTransactionSuccessful();
			}catch(Exception e){
				LogUtil.w(TAG, "批量插入activity异常", e);
				// The finally block still runs before this value is returned, ending the
				// transaction and closing the database.
				return false;
			}finally{
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return isAllDone;
		}
	}
	
	/**
	 * Updates only rows that already exist. An id with no row is logged and skipped rather than
	 * inserted. Rollback and return rules are the same as in saveOrUpdateActivity.
	 */
	public static boolean updateActivity(Context context, ContentValues... activityValues){
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			boolean isAllDone = true;
			try{
				db.beginTransaction();
				for(ContentValues cv : activityValues){
					int activityId = cv.getAsInteger(PartyBean.C_ACTIVITY_ID);
					int effect = db.update(T_NAME, cv, PartyBean.C_ACTIVITY_ID + "=?", new String[]{String.valueOf(activityId)});
					if(effect != 1){
						LogUtil.e(TAG, "更新活动信息失败");
					}
				}
				db.setTransactionSuccessful();
			}catch(Exception e){
				LogUtil.w(TAG, "批量更新activity异常", e);
				return false;
			}finally{
				db.endTransaction();
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return isAllDone;
		}
	}
	
	public static ArrayList<PartyBean> getPartysByRelWithMe(Context context, int relWithMe, int limit){
		String selection = null;
		String[] selectionArgs = null;

		// A relWithMe at or below zero leaves the selection null. For example, 0 returns rows of
		// every relation, not only REL_WAIT_VERIFY ones.
		if(relWithMe > 0){
			selection = C_REL_WITH_ME + "=?";
			selectionArgs = new String[]{String.valueOf(relWithMe)};
		}
		return getPartys(context, String.valueOf(limit), selection, selectionArgs);
	}
	
	/**
	 * Always leaves out rows with status 7 (STATUS_CANCEL_ACTIVITY) and status 5
	 * (STATUS_END_ACTIVITY). For example, type 2 yields status<>7 AND status<>5 AND is_nearby=?
	 * with "1" bound to the placeholder.
	 */
	public static ArrayList<PartyBean> getPartysByDistanceType(Context context, int type, int limit){
		String selection = null;
		String[] selectionArgs = null;
		if(type == DISTANCE_TYPE_CURRENT_CITY){
			selection = C_STATUS + "<>7 AND " + C_STATUS + "<>5" +" AND "+ C_IS_CURRENT_CITY + "=?";
		}else if(type == DISTANCE_TYPE_NEARBY){
			selection = C_STATUS + "<>7 AND " + C_STATUS + "<>5" +" AND "+ C_IS_NEARBY + "=?";
		}else{
			selection = C_STATUS + "<>7 AND " + C_STATUS + "<>5";
		}
		
		// The single argument fills the flag placeholder added for types 1 and 2. Type 0 or below
		// gets no arguments and matches every row whose status is not 7 or 5.
		if(type > 0){
			selectionArgs = new String[]{"1"};
		}
		return getPartys(context, String.valueOf(limit), selection, selectionArgs);
	}
}
