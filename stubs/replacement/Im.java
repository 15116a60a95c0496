/*
 * Server replacement (stub, not part of the app): the IM socket of the replacement server, in the
 * app's binary framing (procotol/BaseCmdPackage, utils/ProtocolUtil). Every packet is a 12-byte
 * head, big-endian: length u16 (head included), cmd u16, protocol version u16, sequence id u16,
 * then u32 (the uid in a request; the result code in a reply, 0 = success), followed by a UTF-8
 * JSON body. A reply carries the request's cmd and sequence id, and its JSON body also holds "code"
 * (and "msg" on failure). Pushes use cmd 3072 (chat), 3075 (group chat) and 3077 (notice) with
 * sequence id 0 and a JSON array body of one message.
 *
 * Commands: 1 set up a connection with a stored lid, 256 log in, 7 heartbeat, 2 receipt,
 * 257 user detail, 260 user by name, 258 friend list page, 512 send chat, 514 offline messages.
 * Each user has a message sequence (curMsgSeq); chats and notices for a user take the next number,
 * are kept, pushed when the user is online and handed out again by 514.
 */
package replacement;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a loopback listener whose accept thread gives each socket its own daemon Conn thread; that
 * thread reads one frame at a time, runs handle() while holding the store's lock, and writes the
 * reply. message() raises the recipient's msgSeq, stores the message and pushes it through every
 * open Conn whose uid matches, so a user logged in twice receives each push on both connections.
 */
final class Im {

	static final int HEAD = 12;
	static final int PUSH_CHAT = 3072;
	static final int PUSH_GROUP_CHAT = 3075;
	static final int PUSH_NOTICE = 3077;

	/** Open connections of this server (only the class loader that started it serves). */
	static final List<Conn> CONNS = new CopyOnWriteArrayList<Conn>();

	private Im() {
	}

	static void listen(int port) throws IOException {
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = ss.accept();
					Conn c = new Conn(s);
					CONNS.add(c);
					Thread r = new Thread(c, "replacement-im-conn");
					r.setDaemon(true);
					r.start();
				} catch (IOException e) {
					Server.log("im accept failed: " + e);
				}
			}
		}, "replacement-im");
		t.setDaemon(true);
		t.start();
	}

	/** Ends every open connection, as a restart of this server would. */
	static void closeAll() {
		for (Conn c : CONNS) {
			try {
				c.socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	static final class Conn implements Runnable {
		final Socket socket;
		final OutputStream out;
		volatile long uid;

		Conn(Socket s) throws IOException {
			socket = s;
			socket.setTcpNoDelay(true);
			out = s.getOutputStream();
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int len = in.readUnsignedShort();
					byte[] rest = new byte[Math.max(0, len - 2)];
					in.readFully(rest);
					if (len < HEAD) {
						continue;
					}
					int cmd = u16(rest, 0);
					int seq = u16(rest, 4);
					long headUid = ((long) u16(rest, 6) << 16) | u16(rest, 8);
					String body = new String(rest, HEAD - 2, len - HEAD, StandardCharsets.UTF_8);
					Map<String, Object> reply;
					Store db = Store.get();
					synchronized (db.lock()) {
						try {
							reply = handle(db, this, cmd, headUid, Json.obj(body));
						} catch (Req.Fail f) {
							reply = Store.map("code", f.code, "msg", f.getMessage());
						} catch (RuntimeException e) {
							Server.log("im error on cmd " + cmd + ": " + e);
							reply = Store.map("code", 500, "msg", "服务器错误：" + e);
						}
					}
					Server.log("im cmd " + cmd + " seq " + seq + " uid " + uid + " -> " + abbreviate(Json.write(reply)));
					send(cmd, seq, Store.num(reply.get("code")), Json.write(reply));
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				CONNS.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		synchronized void send(int cmd, int seq, long result, String json) {
			byte[] b = json.getBytes(StandardCharsets.UTF_8);
			int len = HEAD + b.length;
			if (len > 0xffff) {
				throw new IllegalStateException("packet too long: " + len);
			}
			byte[] p = new byte[len];
			put16(p, 0, len);
			put16(p, 2, cmd);
			put16(p, 4, 1);
			put16(p, 6, seq);
			put16(p, 8, (int) (result >>> 16));
			put16(p, 10, (int) result);
			System.arraycopy(b, 0, p, HEAD, b.length);
			try {
				out.write(p);
				out.flush();
			} catch (IOException e) {
				Server.log("im send failed: " + e);
			}
		}
	}

	static int u16(byte[] b, int at) {
		return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
	}

	static void put16(byte[] b, int at, int v) {
		b[at] = (byte) (v >> 8);
		b[at + 1] = (byte) v;
	}

	private static String abbreviate(String s) {
		return s.length() > 300 ? s.substring(0, 300) + "..." : s;
	}

	static Map<String, Object> handle(Store db, Conn c, int cmd, long headUid, Map<String, Object> in) {
		switch (cmd) {
		case 1: {
			Map<String, Object> u = Accounts.bySession(db, Store.str(in.get("lid")));
			if (u == null) {
				throw new Req.Fail(1001, "登录已过期，请重新登录");
			}
			c.uid = Store.num(u.get("id"));
			return Req.ok("friendChangeAt", u.get("friendChangeAt"), "curMsgSeq", u.get("msgSeq"));
		}
		case 256: {
			Map<String, Object> u = Accounts.byAccount(db, Store.str(in.get("account")));
			if (u == null) {
				throw new Req.Fail(2010, "账号不存在");
			}
			if (!Accounts.passwordMatches(u, Store.str(in.get("pwd")))) {
				throw new Req.Fail(2012, "账号或者密码错误");
			}
			c.uid = Store.num(u.get("id"));
			String lid = Accounts.newSession(db, u);
			Map<String, Object> user = Accounts.json(db, u, u);
			return Req.ok("uid", u.get("id"), "lid", lid, "friendChangeAt", u.get("friendChangeAt"), "curMsgSeq", u.get("msgSeq"),
					"voteUpCount", user.get("voteUpCount"), "user", user);
		}
		case 7: {
			Map<String, Object> u = me(db, c, headUid);
			return Req.ok("curMsgSeq", u == null ? 0L : u.get("msgSeq"));
		}
		case 2: {
			Map<String, Object> u = mustMe(db, c, headUid);
			Map<String, Object> m = db.first("msgs", "owner", u.get("id"), "seq", Store.num(in.get("msgSeq")));
			if (m != null) {
				m.put("status", Math.max(Store.num(m.get("status")), Store.num(in.get("status"))));
			}
			return Req.ok();
		}
		case 257:
		case 260: {
			Map<String, Object> u = mustMe(db, c, headUid);
			Map<String, Object> t = cmd == 257 ? Accounts.user(db, Store.num(in.get("quid")))
					: db.first("users", "name", Store.str(in.get("name")));
			if (t == null) {
				throw new Req.Fail(2001, "用户不存在");
			}
			Map<String, Object> j = Accounts.json(db, t, u);
			j.put("code", 0);
			return j;
		}
		case 258: {
			Map<String, Object> u = mustMe(db, c, headUid);
			long quid = Store.num(in.get("quid"));
			List<Map<String, Object>> all = Accounts.friendList(db, u, quid == 0 ? Store.num(u.get("id")) : quid);
			int size = 20;
			int page = (int) Store.num(in.get("pageIndex"));
			int total = Math.max(1, (all.size() + size - 1) / size);
			return Req.ok("totalPageNumber", total, "currentPageNumber", page, "friends", Store.page(all, page * size, size));
		}
		case 512: {
			Map<String, Object> u = mustMe(db, c, headUid);
			long to = Store.num(in.get("tuid"));
			Map<String, Object> t = Accounts.user(db, to);
			long stime = Store.num(in.get("stime"));
			long from = Store.num(u.get("id"));
			if (Store.num(in.get("isResend")) == 1 && db.first("msgs", "owner", to, "from", from, "stime", stime) != null) {
				return Req.ok();
			}
			String content = Store.str(in.get("msg"));
			if (content.isEmpty()) {
				throw new Req.Fail(1, "消息不能为空");
			}
			Map<String, Object> m = message(db, t, Store.map("type", 0L, "from", from, "to", to, "ctype", Store.num(in.get("ctype")),
					"content", content, "stime", stime));
			db.insert("chats", Store.map("from", from, "to", to, "ctype", m.get("ctype"), "content", content, "seq", m.get("seq")));
			return Req.ok("seq", m.get("seq"));
		}
		case 514: {
			Map<String, Object> u = mustMe(db, c, headUid);
			long begin = Store.num(in.get("begin"));
			long end = Store.num(in.get("end"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			int bytes = 0;
			for (Map<String, Object> m : Store.newest(db.where("msgs", "owner", u.get("id")))) {
				long s = Store.num(m.get("seq"));
				if (s >= begin && s <= end) {
					Map<String, Object> w = wire(m);
					bytes += Json.write(w).getBytes(StandardCharsets.UTF_8).length + 1;
					if (bytes > 60000) {
						break;
					}
					out.add(w);
				}
			}
			Collections.reverse(out);
			return Req.ok("curMsgSeq", u.get("msgSeq"), "messages", out);
		}
		default:
			throw new Req.Fail(404, "未知命令：" + cmd);
		}
	}

	private static Map<String, Object> me(Store db, Conn c, long headUid) {
		return c.uid > 0 ? db.byId("users", c.uid) : null;
	}

	private static Map<String, Object> mustMe(Store db, Conn c, long headUid) {
		Map<String, Object> u = me(db, c, headUid);
		if (u == null) {
			throw new Req.Fail(1001, "请先登录");
		}
		return u;
	}

	/** Keeps a message for a user under the user's next sequence number, and pushes it if online. */
	static Map<String, Object> message(Store db, Map<String, Object> to, Map<String, Object> m) {
		long seq = Store.num(to.get("msgSeq")) + 1;
		to.put("msgSeq", seq);
		m.put("owner", to.get("id"));
		m.put("seq", seq);
		m.put("status", 0L);
		m.put("time", Accounts.now());
		db.insert("msgs", m);
		push(Store.num(to.get("id")), Store.num(m.get("type")) == 0 ? PUSH_CHAT : PUSH_NOTICE, wire(m));
		return m;
	}

	/** A kept message as the app reads it (push, offline list). */
	private static Map<String, Object> wire(Map<String, Object> m) {
		Map<String, Object> w = Store.map("seq", m.get("seq"), "type", m.get("type"), "status", m.get("status"), "ctime", m.get("time"));
		if (Store.num(m.get("type")) == 0) {
			w.put("from", m.get("from"));
			w.put("to", m.get("to"));
			w.put("ctype", m.get("ctype"));
		}
		w.put("content", m.get("content"));
		return w;
	}

	static void push(long uid, int cmd, Map<String, Object> body) {
		List<Object> arr = new ArrayList<Object>();
		arr.add(body);
		String json = Json.write(arr);
		for (Conn c : CONNS) {
			if (c.uid == uid) {
				c.send(cmd, 0, 0, json);
			}
		}
	}

	static boolean online(long uid) {
		for (Conn c : CONNS) {
			if (c.uid == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A notice to a user from another (cmdType as the app's NotifyBean names them); extra may set
	 * group ("at", "comment", "party", "fans", "invited", "system", "vote"), dourl, d_type, d_id,
	 * d_operType, actionName, actionParams, pid, partyTitle, partyImg, partyTimetable, html.
	 */
	static Map<String, Object> notice(Store db, long toUid, Map<String, Object> from, int cmdType, String text,
			Map<String, Object> extra) {
		Map<String, Object> to = db.byId("users", toUid);
		if (to == null || from != null && Store.num(from.get("id")) == toUid) {
			return null;
		}
		Map<String, Object> f = from == null ? Store.map("id", 0L, "name", "电子圈", "img", "app_logo.jpg")
				: Accounts.brief(db, Store.num(from.get("id")));
		long id = db.nextId("notify");
		Map<String, Object> c = Store.map("notifyId", id, "cmdType", (long) cmdType, "fromUid", f.get("id"), "fromUserName",
				f.get("name"), "fromUserImg", f.get("img"), "toUid", toUid, "text", text, "html", "", "dourl", "",
				"d_img_url", "", "d_name_url", "", "pid", 0L, "partyTitle", "", "partyImg", "", "partyTimetable", "",
				"d_ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "d_id", f.get("id"),
				"d_img", f.get("img"), "d_name", f.get("name"), "d_operType", "", "d_type", "user", "actionName", "",
				"group", "system", "actionParams", Store.map("name", "", "p1", "", "p2", "", "p3", "", "p4", "", "p5", ""));
		if (extra != null) {
			c.putAll(extra);
		}
		Map<String, Object> m = message(db, to, Store.map("type", 5L, "content", c));
		c.put("seq", m.get("seq"));
		return c;
	}

	/** Tells an online user that a friend was added (with the friend) or removed (32819). */
	static void friendPush(Store db, Map<String, Object> to, Map<String, Object> friend, boolean added) {
		Map<String, Object> c = Store.map("cmdType", 32819L, "uid", friend.get("id"));
		if (added) {
			c.put("user", Accounts.json(db, friend, to));
		}
		push(Store.num(to.get("id")), PUSH_NOTICE, Store.map("ctime", Accounts.now(), "content", c));
	}
}
