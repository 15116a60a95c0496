/*
 * Opens and shares one SQLite database for the app through static, reference-counted read and
 * write connections, and defines its schema and its step-by-step migrations. Each openReadDb or
 * openWriteDb call adds one to the app-wide counter in DZQApplication, and each closeDb or
 * closeCursor call takes one away. Connections and the helper are closed once the count drops back
 * to zero. dbLock guards the counter and the three static references on every open and close path.
 * onCreate builds the current schema for a new file, while onUpgrade brings older files forward by
 * adding tables and columns and updating stored preferences.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvalio.android.DZQApplication;

public class DatabaseHelper
        extends SQLiteOpenHelper {
    /**
     * File name of the database that SQLiteOpenHelper opens, or creates in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "galvalio.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the next
     * open, and onCreate must then also produce the schema of the new version.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Single shared helper, created lazily by getHelper and discarded when the count reaches zero,
     * so the next open builds a fresh one.
     */
    private static DatabaseHelper helper = null;
    /**
     * Monitor for the open and close paths; it guards the connection counter, helper, readDb and
     * writeDb together.
     */
    private static Object dbLock = new Object();
    /**
     * Cached readable connection, returned to every openReadDb caller until the count drops to
     * zero.
     */
    private static SQLiteDatabase readDb = null;
    /**
     * Cached writable connection, returned to every openWriteDb caller until the count drops to
     * zero.
     */
    private static SQLiteDatabase writeDb = null;
    /**
     * Kept from the constructor so that onUpgrade can update UserPrefs.
     */
    private Context context = null;

    /**
     * The static open methods build their instance through getHelper with DATABASE_NAME and
     * DATABASE_VERSION. An instance built directly does not share the cached connections.
     */
    public DatabaseHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt) {
        super(paramContext, paramString, paramCursorFactory, paramInt);
        this.context = paramContext;
    }

    /**
     * Returns the shared readable connection and opens it on first use. Every call adds one to the
     * count, even when the cached connection is returned, so each call must be matched by exactly
     * one closeDb or closeCursor.
     */
    public static SQLiteDatabase openReadDb(Context paramContext) {
        synchronized (dbLock) {
            DZQApplication.dbConnectionCount += 1;
            DatabaseHelper localDatabaseHelper = getHelper(paramContext);
            if (readDb == null) {
                readDb = localDatabaseHelper.getReadableDatabase();
            }
            return readDb;
        }
    }

    /**
     * Releases one use taken by openReadDb or openWriteDb. Example: after openReadDb and
     * openWriteDb the count is 2; the first closeDb leaves 1 and closes nothing, and the second
     * reaches 0 and closes both connections and the helper, so the next open reopens the file.
     */
    public static void closeDb() {
        synchronized (dbLock) {
            DZQApplication.dbConnectionCount -= 1;
            LogUtil.verbose("DZQSqliteOpenHelper", "#####===========> 检查连接数 : " + DZQApplication.dbConnectionCount);
            if (DZQApplication.dbConnectionCount <= 0) {
                // A negative count means more closes than opens. It is logged and reset to zero so
                // that later opens count from zero again.
                if (DZQApplication.dbConnectionCount < 0) {
                    LogUtil.error("DZQSqliteOpenHelper", "有逻辑错误，请检查");
                    DZQApplication.dbConnectionCount = 0;
                }
                // Both cached references are cleared as well as closed, so a later open does not
                // hand out a closed database.
                if (readDb != null) {
                    readDb.close();
                    readDb = null;
                }
                if (writeDb != null) {
                    writeDb.close();
                    writeDb = null;
                }
                // Clearing the helper lets the next getHelper create a new instance, with the
                // context of that call.
                if (helper != null) {
                    LogUtil.verbose("DZQSqliteOpenHelper", "#####===========> 关闭数据库");
                    helper.close();
                    helper = null;
                }
            }
            return;
        }
    }

    /**
     * Closes the cursor if one is given, then releases one connection use the way closeDb does, so
     * a query path can end with this call instead of closeDb. The count drops even when cursor is
     * null.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        synchronized (dbLock) {
            DZQApplication.dbConnectionCount -= 1;
            LogUtil.verbose("DZQSqliteOpenHelper", "#####===========> 检查连接数 : " + DZQApplication.dbConnectionCount);
            // Unlike closeDb, this releases the connections only when the count is exactly zero.
            if (DZQApplication.dbConnectionCount == 0) {
                if (DZQApplication.dbConnectionCount < 0) {
                    LogUtil.error("DZQSqliteOpenHelper", "有逻辑错误，请检查");
                    DZQApplication.dbConnectionCount = 0;
                }
                if (readDb != null) {
                    readDb.close();
                    readDb = null;
                }
                if (writeDb != null) {
                    writeDb.close();
                    writeDb = null;
                }
                if (helper != null) {
                    LogUtil.verbose("DZQSqliteOpenHelper", "#####===========> 关闭数据库");
                    helper.close();
                    helper = null;
                }
            }
            return;
        }
    }

    /**
     * Creates the question table with its answer counts. onCreate calls it, and so does onUpgrade
     * for files at version 3 or older; IF NOT EXISTS makes a second call do nothing.
     */
    private void createWendaTable(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS wenda (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "question_id INTEGER," + "question_title TEXT," + "question TEXT," + "uid INTEGER," + "user_name TEXT," + "img TEXT," + "gender INTEGER," + "position TEXT," + "answer_count INTEGER," + "question_date INTEGER," + "question_date_str TEXT," + "update_time INTEGER)");
    }

    /**
     * Counts the same way as openReadDb but for the writable connection. readDb and writeDb are
     * cached separately, yet both count against the one shared total.
     */
    public static SQLiteDatabase openWriteDb(Context paramContext) {
        synchronized (dbLock) {
            DZQApplication.dbConnectionCount += 1;
            DatabaseHelper localDatabaseHelper = getHelper(paramContext);
            if (writeDb == null) {
                writeDb = localDatabaseHelper.getWritableDatabase();
            }
            return writeDb;
        }
    }

    /**
     * Called from onCreate and from the upgrade step labelled 9, where IF NOT EXISTS stops it from
     * failing on a table that already exists.
     */
    private void createAtUserTable(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS at_user (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "at_user_name TEXT," + "update_time INTEGER)");
    }

    /**
     * Creates the shared helper on first use with the given context. The method is not
     * synchronized itself, so callers must hold dbLock. A context passed on a later call is
     * ignored until the helper is cleared.
     */
    private static DatabaseHelper getHelper(Context paramContext) {
        LogUtil.verbose("DZQSqliteOpenHelper", "#####===========> 正在使用数据库的连接数 : " + DZQApplication.dbConnectionCount);
        if (helper == null) {
            helper = new DatabaseHelper(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return helper;
    }

    /**
     * SQLiteOpenHelper calls this only for a file with no schema yet, and does not run onUpgrade
     * after it. It must therefore create every table at the layout of DATABASE_VERSION, including
     * the columns that onUpgrade adds to older files, such as notify.nt_group and
     * user_info.college.
     */
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "msg_type INTEGER NOT NULL DEFAULT 0," + "content TEXT NOT NULL," + "send_uid INTEGER NOT NULL DEFAULT 0," + "friend_uid INTEGER NOT NULL DEFAULT 0," + "send_status INTEGER NOT NULL DEFAULT 0," + "send_time TEXT," + "seq_id INTEGER DEFAULT 0," + "content_type INTEGER NOT NULL DEFAULT 0," + "is_ori_img TEXT," + "ori_img_path TEXT)");
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notify (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "cmd_type INTEGER," + "from_uid INTEGER," + "from_user_img TEXT," + "from_user_name TEXT," + "notify_id INTEGER," + "text TEXT," + "ctime INTEGER," + "ctime_string TEXT," + "unread INTEGER," + "pid INTEGER," + "party_title TEXT," + "party_img TEXT," + "party_time_table TEXT," + "d_id INTEGER," + "d_img TEXT," + "d_name TEXT," + "d_oper_type TEXT," + "d_type TEXT," + "seq_id INTEGER," + "action_name TEXT," + "activity_name TEXT," + "p1 TEXT," + "p2 TEXT," + "p3 TEXT," + "p4 TEXT," + "p5 TEXT," + "img_url TEXT," + "user_name_url TEXT," + "nt_group TEXT"
                + ")");
        // UNIQUE (uid) rejects a second row for the same user id.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "uid INTEGER NOT NULL," + "name TEXT," + "true_name TEXT," + "gender INTEGER DEFAULT 0," + "avatar_id TEXT," + "online_status INTEGER," + "sign TEXT," + "lon REAL," + "lat REAL," + "user_type INTEGER," + "city TEXT," + "company TEXT," + "position TEXT," + "tag TEXT," + "industry TEXT," + "jobnature TEXT," + "department TEXT," + "last_chat_msg TEXT," + "last_chat_msg_time INTEGER DEFAULT 0," + "is_friend INTEGER DEFAULT 0," + "is_attention INTEGER DEFAULT 0," + "is_fans INTEGER DEFAULT 0," + "friend_count INTEGER DEFAULT 0," + "attention_count INTEGER DEFAULT 0," + "fans_count INTEGER DEFAULT 0,"
                + "vote_up_count INTEGER DEFAULT 0," + "unread_chat_count INTEGER DEFAULT 0," + "mobile TEXT," + "email TEXT," + "weibo_id TEXT," + "weibo TEXT," + "attention_order INTEGER," + "fan_order INTEGER," + "v_realName TEXT," + "v_company TEXT," + "v_department TEXT," + "v_mobile TEXT," + "first_letter TEXT," + "contact_address TEXT," + "alone_type INTEGER," + "connection_count INTEGER," + "college TEXT," + "UNIQUE (uid))");
        // UNIQUE (activity_id) allows only one row per activity id.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS party (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "address TEXT," + "create_time TEXT," + "end_time TEXT," + "img TEXT," + "activity_id INTEGER," + "crate_uid INTEGER," + "status INTEGER," + "start_time TEXT," + "time_table TEXT," + "title TEXT," + "type INTEGER," + "start_time_integer INTEGER DEFAULT 0," + "rel_with_me INTEGER DEFAULT 0," + "simple_des TEXT," + "is_need_money INTEGER DEFAULT 0," + "need_money_des TEXT," + "regist_count INTEGER DEFAULT 0," + "discuss_count INTEGER DEFAULT 0," + "regist_name_array TEXT," + "regist_img_array TEXT," + "joiner_name_array TEXT," +
                "joiner_img_array TEXT," + "last_person_avatar TEXT," + "last_person_name TEXT," + "last_person_gender INTEGER DEFAULT 0," + "last_person_content TEXT," + "leader_name TEXT," + "distance_type INTEGER DEFAULT 0," + "is_current_city INTEGER DEFAULT 0," + "is_nearby INTEGER DEFAULT 0," + "sign_code TEXT," + "sign_code_url TEXT," + "party_type_name TEXT," + "UNIQUE (activity_id))");
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS address_info (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "parent_id INTEGER," + "address TEXT)");
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS industry (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "industry_id TEXT," + "industry_name TEXT," + "UNIQUE (industry_id))");
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS seq (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + "begin INTEGER," + "end INTEGER)");
        // These two tables come from helpers that onUpgrade also calls, so both paths create the
        // same definitions.
        createWendaTable(paramSQLiteDatabase);
        createAtUserTable(paramSQLiteDatabase);
    }

    /**
     * Brings an existing file from version paramInt1 to paramInt2 inside the transaction that
     * SQLiteOpenHelper opens for it. The steps are chosen by the old version alone; paramInt2 is
     * only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        LogUtil.verbose("DZQSqliteOpenHelper", "==========================================================================");
        LogUtil.verbose("DZQSqliteOpenHelper", "DB onUpgrade " + paramInt1 + " => " + paramInt2);
        LogUtil.verbose("DZQSqliteOpenHelper", "==========================================================================");
        // Runs on every upgrade, whatever the versions, and clears the data-loaded flag in
        // UserPrefs.
        UserPrefs.setDataLoaded(this.context, false);
        // Files at version 3 or older get party_type_name and the wenda table. The ALTER throws if
        // the column already exists, so the exception is ignored.
        if (paramInt1 <= 3) {
            try {
                paramSQLiteDatabase.execSQL("ALTER TABLE party ADD COLUMN party_type_name TEXT");
            } catch (Exception localException) {
                // column may already exist
            }
            createWendaTable(paramSQLiteDatabase);
        }
        // each step falls through to the later ones
        switch (paramInt1 + 1) {
            // Old versions 0 to 3 all enter here.
            case 1:
            case 2:
            case 3:
            case 4:
                // Each try block covers one step. A failing statement skips the rest of its own
                // block, but the later steps still run.
                try {
                    paramSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN contact_address TEXT");
                } catch (Exception localException1) {
                    localException1.printStackTrace();
                }
            case 5:
                try {
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN action_name TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN activity_name TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN p1 TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN p2 TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN p3 TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN p4 TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN p5 TEXT");
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                }
            case 6:
                try {
                    paramSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN vote_up_count TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN alone_type INTEGER");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN img_url TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN user_name_url TEXT");
                } catch (Exception localException3) {
                    localException3.printStackTrace();
                }
            case 7:
                // Asks for a refresh only when UserPrefs holds a non-empty user key.
                if (!StringUtil.isEmpty(UserPrefs.getUserKey(this.context))) {
                    UserPrefs.setNeedRefresh(this.context, true);
                }
            case 8:
                // Steps 8, 9 and 10 each set the show-teacher flag, so any upgrade from version 9
                // or older leaves it true.
                LogUtil.error("DZQSqliteOpenHelper", "update db ... show teacher");
                UserPrefs.setShowTeacher(this.context, true);
            case 9:
                UserPrefs.setShowTeacher(this.context, true);
                createAtUserTable(paramSQLiteDatabase);
                try {
                    // Adds the columns that onCreate already declares for chat_msg, notify and
                    // user_info.
                    paramSQLiteDatabase.execSQL("ALTER TABLE chat_msg ADD COLUMN is_ori_img TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE chat_msg ADD COLUMN ori_img_path TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE notify ADD COLUMN nt_group TEXT");
                    paramSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN connection_count INTEGER");
                    paramSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN college TEXT");
                } catch (Exception localException4) {
                    localException4.printStackTrace();
                }
            case 10:
                UserPrefs.setShowTeacher(this.context, true);
        }
    }
}
