/*
 * Persists private chat messages in the chat_msg table, each keyed by a local _id and by the
 * server's seq_id. Each static method takes the shared database from DZQSqliteOpenHelper and locks
 * on it. The write and lookup methods release the database through closeDBCheckIsUsing in finally;
 * getChatMsgCursor instead hands back an open cursor. saveChatMsg returns the row id that
 * updateChatMsg and deleteChatMsg later take, while isChatMsgExsit checks by seq_id.
 */
package com.galvalio.android.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.LogUtil;

/**
 * 聊天信息
 *
 */
public class ChatMsgBean {
	
	/**
	 * 文本
	 */
	public static final int CONTENT_TYPE_TEXT = 0;
	
	/**
	 * 图片
	 */
	public static final int CONTENT_TYPE_IMG = 1;
	
	/**
	 * 语音
	 */
	public static final int CONTENT_TYPE_VOICE = 2;
	
	/**
	 * 位置
	 */
	public static final int CONTENT_TYPE_LOC = 3;
	
	/**
	 * 新闻
	 */
	public static final int CONTENT_TYPE_NEWS = 4;
	
	/**
	 * 发送需要更改消息状态使用
	 */
	public static final String C_ID = "_id";
	
	/**
	 * 服务器端的消息id
	 */
	public static final String C_SEQ_ID = "seq_id";

	public static final String T_NAME = "chat_msg";
	
	public static final String C_FRIEND_UID = "friend_uid";
	
	public static final String C_SEND_UID = "send_uid";
	
	public static final String C_CONTENT = "content";
	
	public static final String C_SEND_TIME = "send_time";
	
	public static final String C_CONTENT_TYPE = "content_type";
	
	/**
	 * 发送消息的状态
	 * 0 发送中
	 * 1 发送成功
	 * 2 发送失败
	 * 3 接收成功
	 * 4 接收失败
	 */
	public static final String C_SEND_STATUS = "send_status";
	
	/**
	 * 信息类型
	 */
	public static final String C_MSG_TYPE = "msg_type";
	
	public static final String C_IS_ORI_IMG = "is_ori_img";
	
	/**
	 * 原图路径
	 */
	public static final String C_ORI_IMG_PATH = "ori_img_path";
	
	/**
	 * These values match the 0 to 4 codes listed for C_SEND_STATUS.
	 */
	public static final int SEND_STATUS_SENDING = 0;
	public static final int SEND_STATUS_FINISH = 1;
	public static final int SEND_STATUS_FAIL = 2;
	public static final int SEND_STATUS_REC_SUCCESS = 3;
	public static final int SEND_STATUS_REC_FAIL = 4;
	
	private static final String TAG = "ChatMsg";
	
	/**
	 * Local row id, the value returned by saveChatMsg and passed to updateChatMsg and
	 * deleteChatMsg.
	 */
	public long id;
	
	public int seqId;
	
	/**
	 * 内容类型 见CONTENT_TYPE_*
	 */
	public int contentType;
	
	public String content;
	
	public int friendUid;
	
	public int sendUid;
	
	public String sendTime;
	
	/**
	 * A newly built message starts in the sending state until its status is changed.
	 */
	public int sendStatus=SEND_STATUS_SENDING;
	
	public int msgType;
	
	public String _isOriImg;
	
	public String _oriImgFilePath;
	
	/**
	 * The returned cursor is not closed here, so the caller owns it and must close it. No ORDER BY
	 * is given.
	 */
	public static Cursor getChatMsgCursor(Context context, long friendId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor c;
			c = db.rawQuery("SELECT * FROM "+T_NAME+" WHERE "+C_FRIEND_UID+"=?", new String[]{String.valueOf(friendId)});
			return c;
		}
	}
	
	/**
	 * 保存新收到的消息
	 * @param context
	 * @param values
	 * @return
	 */
	public static long saveChatMsg(Context context, ContentValues values) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				// insert returns -1 on failure; that value is logged and passed to the caller
				// unchanged.
				long insertId = db.insert(ChatMsgBean.T_NAME, null, values);
				if (insertId == -1) {
					LogUtil.e(TAG, "插入聊天信息失败");
				}
				
				return insertId;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
		}
	}
	
	/**
	 * 删除与好友的所有的私信
	 * @param context
	 * @param friendId
	 * @return
	 */
	public static boolean deleteAllChatMsgByFriendUid(Context context, long friendId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				int affectCount = db.delete(ChatMsgBean.T_NAME, C_FRIEND_UID+"=?", new String[]{String.valueOf(friendId)});
				
				// True when at least one row was removed; a friend with no stored messages gives
				// false.
				if (affectCount > 0) {
					return true;
				}
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return false;
		}
	}
	
	/**
	 * 根据与friend的会话 删除一条记录
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deleteChatMsg(Context context, long id) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				int affectCout = db.delete(T_NAME, C_ID+"=?", new String[]{String.valueOf(id)});
				// Only a count of exactly one counts as success; zero or several matching rows are
				// logged and reported as false.
				if (affectCout == 1) {
					return true;
				}
				LogUtil.e(TAG, "删除聊天信息异常, affectCount : "+affectCout);
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return false;
		}
	}
	
	/**
	 * 更新聊天信息
	 * @param context
	 * @param values
	 * @param id 数据库里面的id
	 * @return
	 */
	public static boolean updateChatMsg(Context context, ContentValues values, long id) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteWriteable(context);
		synchronized (db) {
			try {
				int affectCount = db.update(T_NAME, values, C_ID+"=?", new String[]{String.valueOf(id)});
				// As with delete, success means exactly one row changed; any other count is logged
				// and yields false.
				if (affectCount == 1) {
					return true;
				}
				
				LogUtil.e(TAG, "更新聊天信息异常, affectCount : "+affectCount);
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing();
			}
			return false;
		}
	}
	
	public static boolean isChatMsgExsit(Context context, int seqId) {
		SQLiteDatabase db = DZQSqliteOpenHelper.getSQLiteReadable(context);
		synchronized (db) {
			Cursor c = null;
			try {
				c = db.rawQuery("SELECT "+C_SEQ_ID+" FROM "+T_NAME+" WHERE "+C_SEQ_ID+"=?", new String[]{String.valueOf(seqId)});
				// True as soon as any row carries this seqId; the cursor is released in finally on
				// both paths.
				if (c != null && c.getCount() > 0) {
					return true;
				}
				
				return false;
			} finally {
				DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
			}
		}
	}

}
