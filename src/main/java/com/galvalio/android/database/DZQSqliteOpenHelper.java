/*
 * Keeps one shared connection to the app's SQLite database, and builds or migrates its schema.
 * Callers take a readable or writable handle through the static getters, each of which raises a
 * use counter kept on the application class. They release it through closeDBCheckIsUsing, which
 * lowers the counter and, once no user remains, closes both cached handles and the helper. All
 * counter and handle changes happen under one lock, so each get must be paired with exactly one
 * close. onCreate lays out every table for a new database, while onUpgrade walks a fall-through
 * switch from the stored version to the current one, adding columns and tables and setting
 * preference flags.
 */
package com.galvalio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

public class DZQSqliteOpenHelper extends SQLiteOpenHelper {

	public static final boolean isStopInsertDB = false;

	private static final String TAG = "DZQSqliteOpenHelper";
	/**
	 * Raising this makes Android call onUpgrade with the stored version as oldVersion; any
	 * oldVersion + 1 without its own case in that switch hits default and returns before the
	 * common tail runs.
	 */
	private static final int DB_VERSION = 11;
	public static final String DB_NAME = "galvalio.db";
	private Context mContext;
	/**
	 * Built on first use and nulled when the use count reaches zero, so the next getter creates a
	 * new helper.
	 */
	private static DZQSqliteOpenHelper sqliteOpenHelper;
	/**
	 * Opened lazily, once each, and shared by every caller until the count reaches zero; both are
	 * then closed and nulled.
	 */
	private static SQLiteDatabase readable, writeable;

	/**
	 * Guards the use counter and the three cached objects; both getters and both close methods
	 * take it.
	 */
	private static Object lock = new Object();

	/**
	 * Releases one use taken by a getter. At or below zero, a negative count is logged and reset
	 * to 0, then both handles and the helper are closed and nulled. Example: two getters leave the
	 * count at 2; the first call drops it to 1 and closes nothing, the second drops it to 0 and
	 * closes everything.
	 */
	public static void closeDBCheckIsUsing() {
		synchronized (lock) {
			DZQApplication.userCount--;
			LogUtil.v(TAG, "#####===========> 检查连接数 : " + DZQApplication.userCount);
			if (DZQApplication.userCount <= 0) {
				if (DZQApplication.userCount < 0) {
					LogUtil.e(TAG, "有逻辑错误，请检查");
					DZQApplication.userCount = 0;
				}
				if (readable != null) {
					readable.close();
					readable = null;
				}

				if (writeable != null) {
					writeable.close();
					writeable = null;
				}

				if (sqliteOpenHelper != null) {
					LogUtil.v(TAG, "#####===========> 关闭数据库");
					sqliteOpenHelper.close();
					sqliteOpenHelper = null;
				}
			}
		}
	}

	/**
	 * Closes the given cursor first, outside the lock, and skips a null cursor. It then does the
	 * same release as the no-argument version, except that the shared objects close only when the
	 * count lands exactly on 0.
	 */
	public static void closeDBCheckIsUsing(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		synchronized (lock) {
			DZQApplication.userCount--;
			LogUtil.v(TAG, "#####===========> 检查连接数 : " + DZQApplication.userCount);
			if (DZQApplication.userCount == 0) {
				if (DZQApplication.userCount < 0) {
					LogUtil.e(TAG, "有逻辑错误，请检查");
					DZQApplication.userCount = 0;
				}
				if (readable != null) {
					readable.close();
					readable = null;
				}

				if (writeable != null) {
					writeable.close();
					writeable = null;
				}

				if (sqliteOpenHelper != null) {
					LogUtil.v(TAG, "#####===========> 关闭数据库");
					sqliteOpenHelper.close();
					sqliteOpenHelper = null;
				}
			}
		}
	}

	/**
	 * Keeps the context so that onUpgrade can read and write preferences.
	 */
	public DZQSqliteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	/**
	 * Lazily builds the single helper on DB_NAME at DB_VERSION, so the context argument counts
	 * only on the first call after a close. It takes no lock itself and is called only from the
	 * getters, which already hold it.
	 */
	private static DZQSqliteOpenHelper getDZQDBHelper(Context context) {
		LogUtil.v(TAG, "#####===========> 正在使用数据库的连接数 : " + DZQApplication.userCount);
		if (sqliteOpenHelper == null) {
			sqliteOpenHelper = new DZQSqliteOpenHelper(context,
					DZQSqliteOpenHelper.DB_NAME, null, DB_VERSION);
		}
		return sqliteOpenHelper;
	}

	/**
	 * Counts one use, then returns the cached readable handle, opening it through the helper if
	 * needed. The count is raised before the open, so it stays raised even if getReadableDatabase
	 * throws.
	 */
	public static SQLiteDatabase getSQLiteReadable(Context context) {

		synchronized (lock) {
			DZQApplication.userCount++;
			DZQSqliteOpenHelper dbHelper = getDZQDBHelper(context);
			if (readable == null) {
				readable = dbHelper.getReadableDatabase();
			}
			return readable;
		}

	}

	/**
	 * Same flow as getSQLiteReadable, but caches and returns the writable handle from
	 * getWritableDatabase.
	 */
	public static SQLiteDatabase getSQLiteWriteable(Context context) {
		synchronized (lock) {
			DZQApplication.userCount++;
			DZQSqliteOpenHelper dbHelper = getDZQDBHelper(context);
			if (writeable == null) {
				writeable = dbHelper.getWritableDatabase();
			}
			return writeable;
		}

	}

	/**
	 * Runs only for a database that has no schema yet. IF NOT EXISTS on every statement lets it
	 * run again without error. The UNIQUE constraints on uid, activity_id and industry_id reject a
	 * second row with the same key.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 聊天记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS chat_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"// 自增id
				+ "msg_type INTEGER NOT NULL DEFAULT 0,"// 消息是我方还是对方发送的
				+ "content TEXT NOT NULL,"// 内容
				+ "send_uid INTEGER NOT NULL DEFAULT 0,"// 发送者的id
				+ "friend_uid INTEGER NOT NULL DEFAULT 0,"// 好友的id
				+ "send_status INTEGER NOT NULL DEFAULT 0,"// 发送的状态
				+ "send_time TEXT,"// 发送时间
				+ "seq_id INTEGER DEFAULT 0,"// 序列号
				+ "content_type INTEGER NOT NULL DEFAULT 0,"// 消息类型：图片or文本
				+ "is_ori_img TEXT,"
				+ "ori_img_path TEXT)");
		// 新通知消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS notify (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "cmd_type INTEGER,"// 通知消息类型
				+ "from_uid INTEGER,"// 谁发的
				+ "from_user_img TEXT,"// 通知人头像
				+ "from_user_name TEXT,"// 通知人名字
				+ "notify_id INTEGER,"// 通知消息id号
				+ "text TEXT,"// 通知内容
				+ "ctime INTEGER,"// 通知时间
				+ "ctime_string TEXT,"// 通知时间(字符串型)
				+ "unread INTEGER,"// 是否已读
				+ "pid INTEGER,"// 关联聚会ID
				+ "party_title TEXT,"// 关联聚会名称
				+ "party_img TEXT,"// 关联聚会头像
				+ "party_time_table TEXT,"
				+ "d_id INTEGER,"// 关联论坛ID
				+ "d_img TEXT,"// 关联论坛图片URL
				+ "d_name TEXT,"// 关联论坛名称
				+ "d_oper_type TEXT,"
				+ "d_type TEXT,"
				+ "seq_id INTEGER,"
				+ "action_name TEXT,"
				+ "activity_name TEXT,"
				+ "p1 TEXT,"
				+ "p2 TEXT,"
				+ "p3 TEXT,"
				+ "p4 TEXT,"
				+ "p5 TEXT,"
				+ "img_url TEXT,"
				+ "user_name_url TEXT,"
				+ "nt_group TEXT)");
		// 人脉的人员列表，各种关系等信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "uid INTEGER NOT NULL,"
				+ "name TEXT,"
				+ "true_name TEXT,"
				+ "gender INTEGER DEFAULT 0,"
				+ "avatar_id TEXT,"
				+ "online_status INTEGER,"
				+ "sign TEXT,"
				+ "lon REAL,"// 经度
				+ "lat REAL,"// 纬度
				+ "user_type INTEGER,"// 0--普通用户，1--VIP，2--老师
				+ "city TEXT,"// 城市
				+ "company TEXT,"// 公司
				+ "position TEXT,"
				+ "tag TEXT,"// 标签
				+ "industryId INTEGER DEFAULT 0,"
				+ "industry TEXT,"
				+ "jobnature TEXT,"
				+ "job_category_id INTEGER DEFAULT 0,"
				+ "job_category TEXT,"
				+ "skill_tag TEXT,"
				+ "department TEXT,"
				+ "last_chat_msg TEXT,"// 最近聊天消息内容
				+ "last_chat_msg_time INTEGER DEFAULT 0,"// 最近聊天消息时间
				+ "is_friend INTEGER DEFAULT 0,"// 是否是好友
				+ "is_attention INTEGER DEFAULT 0,"// 是否是我的关注
				+ "is_fans INTEGER DEFAULT 0,"// 是否是我的粉丝
				+ "friend_count INTEGER DEFAULT 0,"// 好友数
				+ "attention_count INTEGER DEFAULT 0,"// 关注数
				+ "fans_count INTEGER DEFAULT 0,"// 粉丝数
				+ "vote_up_count INTEGER DEFAULT 0,"// 点赞数
				+ "unread_chat_count INTEGER DEFAULT 0,"// 未读聊天消息数
				+ "mobile TEXT,"
				+ "email TEXT,"
				+ "weibo_id TEXT,"
				+ "weibo TEXT,"
				+ "attention_order INTEGER,"
				+ "fan_order INTEGER,"
				+ "v_realName TEXT,"// 用户真实姓名
				+ "v_company TEXT,"
				+ "v_department TEXT,"
				+ "v_mobile TEXT,"
				+ "first_letter TEXT,"
				+ "contact_address TEXT,"
				+ "alone_type INTEGER,"
				+ "connection_count INTEGER,"
				+ "college TEXT,"
				+ "UNIQUE (uid))");
		// 聚会表
		db.execSQL("CREATE TABLE IF NOT EXISTS party (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "address TEXT,"
				+ "create_time TEXT,"
				+ "end_time TEXT,"
				+ "img TEXT,"
				+ "activity_id INTEGER,"
				+ "crate_uid INTEGER,"
				+ "status INTEGER,"
				+ "start_time TEXT,"
				+ "time_table TEXT,"
				+ "title TEXT,"
				+ "type INTEGER,"
				+ "start_time_integer INTEGER DEFAULT 0,"// 开始时间
				+ "rel_with_me INTEGER DEFAULT 0,"// 与我的关系,报名或话题或上次聊天时间
				+ "simple_des TEXT,"
				+ "is_need_money INTEGER DEFAULT 0,"
				+ "need_money_des TEXT,"
				+ "regist_count INTEGER DEFAULT 0,"
				+ "discuss_count INTEGER DEFAULT 0,"
				+ "regist_name_array TEXT,"
				+ "regist_img_array TEXT,"
				+ "joiner_name_array TEXT,"
				+ "joiner_img_array TEXT,"
				+ "last_person_avatar TEXT,"
				+ "last_person_name TEXT,"
				+ "last_person_gender INTEGER DEFAULT 0,"// 最新消息发送者性别
				+ "last_person_content TEXT,"// 最新消息内容
				+ "leader_name TEXT,"
				+ "distance_type INTEGER DEFAULT 0,"// 1:同城 2:附近
				+ "is_current_city INTEGER DEFAULT 0,"// 0:不是同城 1:是同城
				+ "is_nearby INTEGER DEFAULT 0,"// 0:不是附近 1:是附近
				+ "sign_code TEXT," + "sign_code_url TEXT,"// 二维码地址
				+ "party_type_name TEXT,"// 聚会是哪种 比如生活 兴趣
				+ "UNIQUE (activity_id))");

		// address_info and industry are created only here; onUpgrade never creates them.
		db.execSQL("CREATE TABLE IF NOT EXISTS address_info (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "parent_id INTEGER," + "address TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS industry (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "industry_id TEXT," + "industry_name TEXT,"
				+ "UNIQUE (industry_id))");
		// 序列号区间表 seq,begin,end
		db.execSQL("CREATE TABLE IF NOT EXISTS seq (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "begin INTEGER,"// 序列号开始
				+ "end INTEGER)");// 序列号结束

		// The statements from city through all_dicts are repeated in onUpgrade's tail, so a change
		// to any of them has to be made in both places for new and upgraded databases to match.
		db.execSQL("CREATE TABLE IF NOT EXISTS city (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "id INTEGER,"// 主要城市ID
				+ "ismain INTEGER,"// 是否主要城市
				+ "name TEXT,"// 城市名字
				+ "province INTEGER)");// 省份ID
		//新的行业----行业职位表
		db.execSQL("CREATE TABLE IF NOT EXISTS industry_new (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "value INTEGER,"// 行业编号
				+ "name TEXT,"// 行业名称
				+ "children TEXT)");// 行业职位  字符串数组形式
		//新标签职位表
		db.execSQL("CREATE TABLE IF NOT EXISTS category (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "value INTEGER,"// 职位id号
				+ "name TEXT)");// 职位名称
		//技能标签表
		db.execSQL("CREATE TABLE IF NOT EXISTS skill_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "industryid INTEGER,"//行业id号
				+ "categoryid INTEGER,"// 职位id号
				+ "skill_tag_array TEXT)");  //标签

		//服务器地址字典表
		db.execSQL("CREATE TABLE IF NOT EXISTS all_dicts (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "className TEXT,"// 分类
				+ "screenName TEXT,"// 地址
				+ "value INTEGER,"//为地址提供的id
				+ "rangeLow INTEGER,"// 在 className 为city 时为0
				+ "rangeUp INTEGER)");// 当 rangeUp 为 0 时 为地址

		// Both helpers are shared with onUpgrade, which calls them for databases older than these
		// tables.
		createWendaTable(db);
		createInnserSendAtUserName(db);
	}

	private void createWendaTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS wenda (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "question_id INTEGER,"// id
				+ "question_title TEXT,"// 标题
				+ "question TEXT,"// 问题内容
				+ "uid INTEGER,"// 提问者id
				+ "user_name TEXT,"// 提问者名字
				+ "img TEXT,"// 提问者头像
				+ "gender INTEGER," // 提问者性别
				+ "position TEXT," // 提问者职位
				+ "answer_count INTEGER," // 答案数
				+ "question_date INTEGER," // 提问时间
				+ "question_date_str TEXT," // 提问时间字符串
				+ "update_time INTEGER" // 数据更新时间
				+ ")");
	}

	/**
	 * Runs one statement and swallows any failure, such as adding a column that already exists, so
	 * the caller goes on to its next statement.
	 */
	private static void execAlter(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createInnserSendAtUserName(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS at_user (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "at_user_name TEXT," + "update_time INTEGER" + ")");
	}

	/**
	 * Steps run in this order: clear the new-version preference flag; the block for versions up to
	 * 3; the switch, entered at oldVersion + 1 and falling through every later case down to case
	 * 11; then the common tail. Example: oldVersion 6 enters case 7 and sets the password flag if
	 * a stored MD5 password is non-empty. Cases 8 to 10 set the teacher flag, and case 9 also
	 * creates at_user and adds the chat, notify and user columns. The tail then runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.v(TAG,
				"==========================================================================");
		LogUtil.v(TAG, "DB onUpgrade " + oldVersion + " => " + newVersion);
		LogUtil.v(TAG,
				"==========================================================================");

		DZQPrefrence.setIsHasNewVersion(mContext, false);
		// For these versions, adds party_type_name and creates wenda; the ALTER may fail if the
		// column is already there.
		if (oldVersion <= 3) {
			try {
				db.execSQL("ALTER TABLE party ADD COLUMN party_type_name TEXT");
			} catch (Exception e) {
				// the column may already exist
			}
			createWendaTable(db);
		}
		switch (oldVersion + 1) {
		case 1:
		case 2:
		case 3:
		case 4:
			// Inside each try block the statements run in order. The first one that throws ends
			// that block, skipping the statements after it, and control falls into the next case.
			try {
				db.execSQL("ALTER TABLE user_info ADD COLUMN contact_address TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 5:
			try {
				db.execSQL("ALTER TABLE notify ADD COLUMN action_name TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN activity_name TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN p1 TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN p2 TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN p3 TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN p4 TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN p5 TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 6:
			try {
				db.execSQL("ALTER TABLE user_info ADD COLUMN vote_up_count TEXT");
				db.execSQL("ALTER TABLE user_info ADD COLUMN alone_type INTEGER");
				db.execSQL("ALTER TABLE notify ADD COLUMN img_url TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN user_name_url TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 7:
			// Sets the flag only when CommonUtil.isEmpty reports the stored MD5 password as
			// non-empty.
			if(!CommonUtil.isEmpty(DZQPrefrence.getMyDZQ_MD5Pwd(mContext))){
				DZQPrefrence.setHasPwdForSinaOrQQ(mContext, true);
			}
		case 8:
			LogUtil.e(TAG, "update db ... show teacher");
			DZQPrefrence.setIsNeedShowTeacher(mContext, true);
		case 9:
			DZQPrefrence.setIsNeedShowTeacher(mContext, true);
			// at_user is created with IF NOT EXISTS, so reaching this case when the table already
			// exists does not fail.
			createInnserSendAtUserName(db);
			try {
				db.execSQL("ALTER TABLE chat_msg ADD COLUMN is_ori_img TEXT");
				db.execSQL("ALTER TABLE chat_msg ADD COLUMN ori_img_path TEXT");
				db.execSQL("ALTER TABLE notify ADD COLUMN nt_group TEXT");
				db.execSQL("ALTER TABLE user_info ADD COLUMN connection_count INTEGER");
				db.execSQL("ALTER TABLE user_info ADD COLUMN college TEXT");
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 10:
			DZQPrefrence.setIsNeedShowTeacher(mContext, true);
		// The current version; break leads into the tail below. Only an oldVersion + 1 above 11,
		// which has no case, returns before the tail.
		case 11:
			break;
		default:
			return;
		}
		// Each ALTER runs on its own, so a column that already exists does not stop the later
		// columns or the CREATE TABLE statements after them.
		try {
			// Every path from oldVersion 0 through 10 reaches this tail, so these statements must
			// not depend on which earlier cases ran.
			execAlter(db, "ALTER TABLE user_info ADD COLUMN industryId INTEGER DEFAULT 0");
			execAlter(db, "ALTER TABLE user_info ADD COLUMN job_category_id INTEGER DEFAULT 0");
			execAlter(db, "ALTER TABLE user_info ADD COLUMN job_category TEXT");
			execAlter(db, "ALTER TABLE user_info ADD COLUMN skill_tag TEXT");

			// Only the ALTERs are wrapped one by one; a CREATE that throws here skips the CREATEs
			// after it.
			db.execSQL("CREATE TABLE IF NOT EXISTS city (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "id INTEGER,"// 主要城市ID
					+ "ismain INTEGER,"// 是否主要城市
					+ "name TEXT,"// 城市名字
					+ "province INTEGER)");// 省份ID
			db.execSQL("CREATE TABLE IF NOT EXISTS industry_new (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "value INTEGER,"// 行业编号
					+ "name TEXT,"// 行业名称
					+ "children TEXT)");// 行业职位  字符串数组形式
			db.execSQL("CREATE TABLE IF NOT EXISTS category (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "value INTEGER,"// 职位id号
					+ "name TEXT)");// 职位名称
			db.execSQL("CREATE TABLE IF NOT EXISTS skill_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "industryid INTEGER,"//行业id号
					+ "categoryid INTEGER,"// 职位id号
					+ "skill_tag_array TEXT)");  //标签

			//服务器地址字典表
			db.execSQL("CREATE TABLE IF NOT EXISTS all_dicts (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "className TEXT,"// 分类
					+ "screenName TEXT,"// 地址
					+ "value INTEGER,"//为地址提供的id
					+ "rangeLow INTEGER,"// 在 className 为city 时为0
					+ "rangeUp INTEGER)");// 当 rangeUp 为 0 时 为地址
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
