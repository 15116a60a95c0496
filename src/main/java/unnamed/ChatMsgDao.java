/*
 * Inserts, updates, deletes and queries rows of the chat_msg table. Writes go through openWriteDb
 * and end with DatabaseHelper.closeDb in a finally block, while reads use openReadDb. Every method
 * locks the returned database object. Update and delete report success only when exactly one row
 * with the given _id changed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChatMsgDao {
	
	public static long insertChatMsg(Context context, ContentValues chatMsg){
		SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
		synchronized (db) {
			try {
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, which is logged
				// and passed back to the caller unchanged.
				long id = db.insert("chat_msg", null, chatMsg);
				if(id == -1){
					AppLogger.error("ChatMsg", "插入聊天信息失败");
				}
				return id;
			} finally {
				DatabaseHelper.closeDb();
			}
		}
	}
	
	public static Cursor queryChatMsgsByFriend(Context context, long toUid){
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			// The cursor is returned still open; the caller owns it and must close it.
			return db.rawQuery("SELECT * FROM chat_msg WHERE friend_uid=?", new String[]{String.valueOf(toUid)});
		}
	}
	
	public static boolean existsSeqId(Context context, int seqId){
		SQLiteDatabase db = DatabaseHelper.openReadDb(context);
		synchronized (db) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("SELECT seq_id FROM chat_msg WHERE seq_id=?", new String[]{String.valueOf(seqId)});
				if(cursor != null){
					// Any matching row counts as present, so duplicate seq_id rows also give true.
					if(cursor.getCount() > 0){
						return true;
					}
				}
			} finally {
				DatabaseHelper.closeCursor(cursor);
			}
		}
		return false;
	}
	
	public static boolean updateChatMsg(Context context, ContentValues chatMsg, long msgId){
		SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
		synchronized (db) {
			try {
				int affectCount = db.update("chat_msg", chatMsg, "_id=?", new String[]{String.valueOf(msgId)});
				// Zero rows (no such _id) or more than one are logged with the count and give
				// false.
				if(affectCount == 1){
					return true;
				}
				AppLogger.error("ChatMsg", "更新聊天信息异常, affectCount : " + affectCount);
				return false;
			} finally {
				DatabaseHelper.closeDb();
			}
		}
	}
	
	public static boolean deleteChatMsg(Context context, long msgId){
		SQLiteDatabase db = DatabaseHelper.openWriteDb(context);
		synchronized (db) {
			try {
				int affectCount = db.delete("chat_msg", "_id=?", new String[]{String.valueOf(msgId)});
				if(affectCount == 1){
					return true;
				}
				AppLogger.error("ChatMsg", "删除聊天信息异常, affectCount : " + affectCount);
				return false;
			} finally {
				DatabaseHelper.closeDb();
			}
		}
	}
	
	
}
