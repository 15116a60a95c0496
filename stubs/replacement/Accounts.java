/*
 * Server replacement (stub, not part of the app): accounts on the replacement server. Registration
 * by email or by mobile with an SMS code, sessions (lid), passwords (kept as the app's MD5),
 * third-party (Weibo, QQ, WeChat) login, registration and binding, forgotten password, mobile
 * binding, profile edits, real-name authentication, follows, base lists and the version check.
 */
package replacement;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.SignInTestAccount;

final class Accounts {

	private Accounts() {
	}

	static void routes(Map<String, Server.Handler> r) {
		r.put("/wenda/m/register.action", Accounts::register);
		r.put("/wenda/m/mobileRegister.action", Accounts::mobileRegister);
		r.put("/wenda/m/user/profile!regAter.action", Accounts::afterRegister);
		r.put("/wenda/m/register!regAfterRecom.action", Accounts::registerSuggestions);
		r.put("/wenda/m/base!industry.action", q -> Req.data(idNameMap(Server.ref("industries"))));
		r.put("/wenda/m/base!jobnature.action", q -> Req.data(idNameMap(Server.ref("jobNatures"))));
		r.put("/wenda/m/base!cookie.action", q -> {
			Map<String, Object> me = q.me();
			return Req.data(Store.map("uid", Store.str(me.get("id")), "lid", q.has("lid") ? q.s("lid") : q.cookies.get("LID")));
		});
		r.put("/user/friends", Accounts::friendsPage);
		r.put("/wenda/m/weibo.action", q -> thirdLogin(q, "weibo"));
		r.put("/wenda/m/qq.action", q -> thirdLogin(q, "qq"));
		r.put("/wenda/m/weixin.action", q -> thirdLogin(q, "weixin"));
		r.put("/wenda/m/weiboreg.action", q -> thirdRegister(q, "weibo"));
		r.put("/wenda/m/qqreg.action", q -> thirdRegister(q, "qq"));
		r.put("/wenda/m/weixinreg.action", q -> thirdRegister(q, "weixin"));
		r.put("/wenda/m/weibobind.action", q -> bind(q, "weibo"));
		r.put("/wenda/m/qqbind.action", q -> bind(q, "qq"));
		r.put("/wenda/m/weibobind!unbind.action", q -> unbind(q, "weibo"));
		r.put("/wenda/m/qqbind!unbind.action", q -> unbind(q, "qq"));
		r.put("/wenda/m/user/password!reset.action", Accounts::resetPassword);
		r.put("/wenda/m/user/password!checkCode.action", Accounts::resetCheckCode);
		r.put("/wenda/m/user/password!update.action", Accounts::resetUpdate);
		r.put("/wenda/m/user/mobileBind!send.action", Accounts::bindSend);
		r.put("/wenda/m/user/mobileBind!check.action", Accounts::bindCheck);
		r.put("/wenda/m/user/mobileBind!hasPassword.action",
				q -> Req.data(Store.map("hasPassword", Store.str(q.me().get("pwd")).isEmpty() ? 0 : 1)));
		r.put("/wenda/m/user/profile!password.action", Accounts::changePassword);
		r.put("/wenda/m/user/profile!batchEdit.action", Accounts::batchEdit);
		r.put("/wenda/m/user/profile!edit.action", Accounts::editOne);
		r.put("/wenda/m/user/auth.action", Accounts::lastAuth);
		r.put("/wenda/m/user/auth!userBaseInfo.action", Accounts::authInfo);
		r.put("/wenda/m/user/auth!save.action", Accounts::authSave);
		r.put("/wenda/m/user/auth!applyAuth.action", Accounts::authApply);
		r.put("/wenda/m/version!android.action", Accounts::version);
		r.put("/wenda/m/user/follow!add.action", q -> {
			follow(q.db, q.me(), user(q.db, q.l("toUid", 0)));
			return Req.ok();
		});
		r.put("/wenda/m/user/follow!batchAdd.action", q -> {
			Map<String, Object> me = q.me();
			int n = 0;
			for (Object id : Json.arr(q.s("userIds"))) {
				Map<String, Object> u = q.db.byId("users", Store.num(id));
				if (u != null && u != me) {
					follow(q.db, me, u);
					n++;
				}
			}
			return Req.ok("data", n);
		});
		r.put("/wenda/m/user/follow!remove.action", q -> {
			unfollow(q.db, q.me(), user(q.db, q.l("toUid", 0)));
			return Req.ok();
		});
	}

	// ------------------------------------------------------------ users and sessions

	static void seed(Store db) {
		// user ids start where the app's own fallback id (618) can't be mistaken for a user
		synchronized (db.lock()) {
			if (db.table("users").isEmpty() && db.part("ids", Map.class).get("users") == null) {
				db.part("ids", Map.class).put("users", 10000L);
			}
		}
	}

	static Map<String, Object> user(Store db, long id) {
		Map<String, Object> u = db.byId("users", id);
		if (u == null) {
			throw new Req.Fail(2001, "用户不存在");
		}
		return u;
	}

	static Map<String, Object> bySession(Store db, String lid) {
		if (lid == null || lid.isEmpty()) {
			return null;
		}
		Map<String, Object> s = db.first("sessions", "lid", lid);
		return s == null ? null : db.byId("users", Store.num(s.get("uid")));
	}

	static String newSession(Store db, Map<String, Object> u) {
		String lid = Server.token(16);
		db.insert("sessions", Store.map("lid", lid, "uid", u.get("id")));
		return lid;
	}

	static Map<String, Object> byAccount(Store db, String account) {
		if (account == null || account.trim().isEmpty()) {
			return null;
		}
		String a = account.trim();
		Map<String, Object> u = a.contains("@") ? db.first("users", "email", a.toLowerCase()) : db.first("users", "mobile", a);
		return u;
	}

	static boolean isMobile(String s) {
		return s != null && s.trim().matches("1\\d{10}");
	}

	static boolean isEmail(String s) {
		return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+");
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether a password the app sent (plain, or already MD5) is the user's. */
	static boolean passwordMatches(Map<String, Object> u, String given) {
		String pwd = Store.str(u.get("pwd"));
		return !pwd.isEmpty() && given != null && (pwd.equals(md5(given)) || pwd.equalsIgnoreCase(given));
	}

	/** A new account; account is an email or a mobile number. */
	static Map<String, Object> create(Store db, String account, String password, String name) {
		if (byAccount(db, account) != null) {
			throw new Req.Fail(2002, isMobile(account) ? "该手机号已注册" : "该邮箱已被注册");
		}
		if (name != null && !name.isEmpty() && db.first("users", "name", name) != null) {
			throw new Req.Fail(2003, "该名字已被使用");
		}
		Map<String, Object> u = Store.map("email", "", "mobile", "", "pwd", password == null || password.isEmpty() ? "" : md5(password),
				"name", name == null ? "" : name, "gender", 0L, "img", "", "industry", "", "industryId", 0L, "position", "",
				"company", "", "department", "", "detail", "", "city", "", "tag", "", "jobnature", "", "job_category", "",
				"job_category_id", 0L, "skill_tag", "", "work_exp", "", "school", "", "address", "", "single", 0L, "type", 0L,
				"realname", "", "v_realname", "F", "v_company", "A", "v_department", "A", "v_mobile", "S", "lon", 0.0, "lat", 0.0,
				"status", 0L, "msgSeq", 0L, "friendChangeAt", now());
		if (account != null && account.contains("@")) {
			u.put("email", account.trim().toLowerCase());
		} else if (account != null) {
			u.put("mobile", account.trim());
		}
		db.insert("users", u);
		return u;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The user as every reader of the app wants it (a superset of all their fields). */
	static Map<String, Object> json(Store db, Map<String, Object> u, Map<String, Object> viewer) {
		long id = Store.num(u.get("id"));
		boolean self = viewer != null && Store.num(viewer.get("id")) == id;
		long vid = viewer == null ? 0 : Store.num(viewer.get("id"));
		boolean follow = viewer != null && follows(db, vid, id);
		boolean fan = viewer != null && follows(db, id, vid);
		boolean friend = follow && fan;
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("id", id);
		j.put("uid", id);
		j.put("userId", id);
		for (String k : new String[] { "name", "gender", "img", "industry", "industryId", "position", "company", "department",
				"detail", "city", "tag", "jobnature", "job_category", "job_category_id", "skill_tag", "work_exp", "school", "address",
				"single", "type", "realname", "email", "mobile", "v_realname", "v_company", "v_department", "v_mobile", "lon", "lat",
				"status" }) {
			j.put(k, u.get(k));
		}
		if (Store.str(u.get("img")).isEmpty()) {
			long g = Store.num(u.get("gender"));
			j.put("img", g == -1 ? "female.jpg" : "male.jpg");
		}
		if (!self) {
			hide(j, "realname", "v_realname", friend);
			hide(j, "company", "v_company", friend);
			hide(j, "department", "v_department", friend);
			hide(j, "mobile", "v_mobile", friend);
			j.put("email", "");
		}
		j.put("maritalStatus", u.get("single"));
		j.put("userType", u.get("type"));
		j.put("py_name", pinyin(Store.str(u.get("name"))));
		j.put("friendCount", (long) friends(db, id).size());
		j.put("followCount", (long) db.count("follows", "from", id));
		long fans = db.count("follows", "to", id);
		j.put("fansCount", fans);
		j.put("fsc", fans);
		j.put("connectionsScore", friends(db, id).size() * 1.0 + fans * 0.5);
		j.put("voteUpCount", (long) db.count("votes", "owner", id));
		j.put("isFollow", follow ? 1 : 0);
		j.put("isFan", fan ? 1 : 0);
		j.put("isFans", fan ? 1 : 0);
		j.put("isFriend", friend ? 1 : 0);
		j.put("friend", friend ? 1 : 0);
		String[][] third = { { "weibo", "weiboid", "weiboName", "weiboToken", "weiboDeadline" },
				{ "qq", "qqid", "qqName", "qqToken", "qqDeadline" },
				{ "weixin", "weixinid", "weixinName", "weixinToken", "weixinDeadline" } };
		for (String[] t : third) {
			j.put(t[1], Store.str(u.get(t[1])));
			j.put(t[2], Store.str(u.get(t[2])));
			j.put(t[3], self ? Store.str(u.get(t[3])) : "");
			j.put(t[4], self ? Store.num(u.get(t[4])) : 0L);
		}
		j.put("weibo", Store.str(u.get("weiboName")));
		j.put("weiboId", Store.num(u.get("weiboid")));
		j.put("hasPassword", !Store.str(u.get("pwd")).isEmpty());
		j.put("lastMofifyTimeStr", Feed.ago(Store.num(u.get("locTime")) * 1000));
		j.put("visibility", "A");
		j.put("flag", 0);
		return j;
	}

	private static void hide(Map<String, Object> j, String field, String flag, boolean friend) {
		String v = Store.str(j.get(flag));
		if ("S".equals(v) || "F".equals(v) && !friend) {
			j.put(field, "");
		}
	}

	/** A short user object (lists). */
	static Map<String, Object> brief(Store db, long id) {
		Map<String, Object> u = db.byId("users", id);
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("id", id);
		j.put("uid", id);
		j.put("name", u == null ? "" : Store.str(u.get("name")));
		String img = u == null ? "" : Store.str(u.get("img"));
		j.put("img", img.isEmpty() ? (u != null && Store.num(u.get("gender")) == -1 ? "female.jpg" : "male.jpg") : img);
		j.put("gender", u == null ? 0L : u.get("gender"));
		return j;
	}

	/** Login reply data: the user plus uid, lid and account flags. */
	static Map<String, Object> loginData(Store db, Map<String, Object> u, String lid) {
		Map<String, Object> j = json(db, u, u);
		j.put("uid", u.get("id"));
		j.put("lid", lid);
		return j;
	}

	/** Registration reply data. */
	static Map<String, Object> regData(Map<String, Object> u, String lid) {
		return Store.map("uid", u.get("id"), "lid", lid, "v_realname", u.get("v_realname"), "v_company", u.get("v_company"),
				"v_department", u.get("v_department"), "v_mobile", u.get("v_mobile"));
	}

	/** First letter for sorting by name (pinyin initial for Chinese characters). */
	static String pinyin(String name) {
		if (name == null || name.isEmpty()) {
			return "#";
		}
		StringBuilder b = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (c < 128) {
				b.append(Character.isLetterOrDigit(c) ? Character.toLowerCase(c) : '#');
				continue;
			}
			b.append(initial(c));
		}
		return b.toString();
	}

	private static final int[] GB_BOUNDS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
			50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };
	private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";

	private static char initial(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			if (b.length == 2) {
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int k = 0; k < GB_LETTERS.length(); k++) {
					if (code >= GB_BOUNDS[k] && code < GB_BOUNDS[k + 1]) {
						return GB_LETTERS.charAt(k);
					}
				}
			}
		} catch (RuntimeException e) {
			// charset missing: falls through
		}
		return '#';
	}

	// ------------------------------------------------------------ follows and friends

	static boolean follows(Store db, long a, long b) {
		return a != b && db.first("follows", "from", a, "to", b) != null;
	}

	static List<Long> friends(Store db, long id) {
		List<Long> out = new ArrayList<Long>();
		for (Map<String, Object> f : db.where("follows", "from", id)) {
			long to = Store.num(f.get("to"));
			if (follows(db, to, id)) {
				out.add(to);
			}
		}
		return out;
	}

	static void follow(Store db, Map<String, Object> me, Map<String, Object> u) {
		long a = Store.num(me.get("id"));
		long b = Store.num(u.get("id"));
		if (a == b) {
			throw new Req.Fail(1, "不能关注自己");
		}
		if (follows(db, a, b)) {
			return;
		}
		db.insert("follows", Store.map("from", a, "to", b));
		Im.notice(db, b, me, 32777, me.get("name") + " 关注了你", Store.map("group", "fans", "actionName", "user"));
		if (follows(db, b, a)) {
			friendsChanged(db, me, u, true);
		}
	}

	static void unfollow(Store db, Map<String, Object> me, Map<String, Object> u) {
		long a = Store.num(me.get("id"));
		long b = Store.num(u.get("id"));
		boolean wasFriend = follows(db, a, b) && follows(db, b, a);
		db.delete("follows", "from", a, "to", b);
		if (wasFriend) {
			friendsChanged(db, me, u, false);
		}
	}

	/** Makes two users friends (both follow each other). */
	static void befriend(Store db, Map<String, Object> a, Map<String, Object> b) {
		long x = Store.num(a.get("id"));
		long y = Store.num(b.get("id"));
		if (!follows(db, x, y)) {
			db.insert("follows", Store.map("from", x, "to", y));
		}
		if (!follows(db, y, x)) {
			db.insert("follows", Store.map("from", y, "to", x));
		}
		friendsChanged(db, a, b, true);
	}

	private static void friendsChanged(Store db, Map<String, Object> a, Map<String, Object> b, boolean added) {
		a.put("friendChangeAt", now());
		b.put("friendChangeAt", now());
		Im.friendPush(db, a, b, added);
		Im.friendPush(db, b, a, added);
	}

	private static Object friendsPage(Req q) {
		Map<String, Object> me = q.me();
		int size = Math.max(1, q.i("pageSize", 20));
		int page = Math.max(0, q.i("pageIndex", 0));
		List<Map<String, Object>> all = friendList(q.db, me, Store.num(me.get("id")));
		int total = Math.max(1, (all.size() + size - 1) / size);
		return Req.ok("totalPageNumber", total, "currentPageNumber", page, "friends", Store.page(all, page * size, size));
	}

	static List<Map<String, Object>> friendList(Store db, Map<String, Object> viewer, long of) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (long f : friends(db, of)) {
			all.add(json(db, user(db, f), viewer));
		}
		all.sort(Comparator.comparing(m -> Store.str(m.get("py_name"))));
		return all;
	}

	// ------------------------------------------------------------ registration

	private static Object register(Req q) {
		String account = q.need("account", "请填写账号").toLowerCase();
		String pwd = q.s("pwd");
		String name = q.s("name").trim();
		if (pwd.length() < 6 || pwd.length() > 30) {
			throw new Req.Fail(2005, "密码长度为6-30");
		}
		if (name.isEmpty()) {
			throw new Req.Fail(2005, "请填写名字");
		}
		if (isMobile(account)) {
			if (byAccount(q.db, account) != null) {
				throw new Req.Fail(2002, "该手机号已注册");
			}
			if (q.db.first("users", "name", name) != null) {
				throw new Req.Fail(2003, "该名字已被使用");
			}
			q.db.delete("pending", "mobile", account);
			Map<String, Object> p = Store.map("mobile", account);
			p.putAll(q.p);
			q.db.insert("pending", p);
			Server.sendSms(q.db, account, "register");
			return Req.ok();
		}
		if (!isEmail(account)) {
			throw new Req.Fail(2005, "请填写正确的邮箱或手机号");
		}
		Map<String, Object> u = create(q.db, account, pwd, name);
		fill(u, q.p);
		return Req.data(regData(u, newSession(q.db, u)));
	}

	/** Copies the registration fields into the user. */
	private static void fill(Map<String, Object> u, Map<String, ?> p) {
		u.put("gender", Store.num(p.get("gender")));
		u.put("industry", Store.str(p.get("industry")));
		u.put("industryId", Store.num(p.get("industryId")));
		u.put("work_exp", Store.str(p.get("work_exp")));
		u.put("job_category", Store.str(p.get("job_category")));
		u.put("job_category_id", Store.num(p.get("job_category_id")));
		u.put("skill_tag", Store.str(p.get("skill_tag")));
		u.put("detail", Store.str(p.get("detail")));
		if (p.get("img") != null && !Store.str(p.get("img")).isEmpty()) {
			u.put("img", Store.str(p.get("img")));
		}
	}

	private static Object mobileRegister(Req q) {
		String mobile = q.need("mobile", "请填写手机号");
		Map<String, Object> p = q.db.first("pending", "mobile", mobile);
		if (p == null) {
			throw new Req.Fail(2006, "请先获取验证码");
		}
		if (!Server.checkSms(q.db, mobile, q.s("verifyCode"))) {
			throw new Req.Fail(2007, "验证码错误");
		}
		q.db.delete("pending", "mobile", mobile);
		Map<String, Object> u = create(q.db, mobile, Store.str(p.get("pwd")), Store.str(p.get("name")));
		fill(u, p);
		return Req.data(regData(u, newSession(q.db, u)));
	}

	private static Object afterRegister(Req q) {
		Map<String, Object> me = q.me();
		if (q.has("img")) {
			me.put("img", q.s("img"));
		}
		// the app sends " " for a field the user left out
		if (!q.s("position").trim().isEmpty()) {
			me.put("position", q.s("position"));
		}
		if (!q.s("detail").trim().isEmpty()) {
			me.put("detail", q.s("detail"));
		}
		return Req.ok();
	}

	/** People a new user may follow: same industry or position first, most fans first. */
	private static Object registerSuggestions(Req q) {
		Map<String, Object> me = q.me();
		long myId = Store.num(me.get("id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : q.db.table("users")) {
			long id = Store.num(u.get("id"));
			if (id != myId && !follows(q.db, myId, id)) {
				Map<String, Object> j = json(q.db, u, me);
				int same = (Store.str(u.get("industry")).equals(Store.str(me.get("industry"))) ? 2 : 0)
						+ (Store.str(u.get("position")).equals(Store.str(me.get("position"))) ? 1 : 0);
				j.put("_rank", same * 100000 + Store.num(j.get("fansCount")));
				out.add(j);
			}
		}
		out.sort((a, b) -> Long.compare(Store.num(b.get("_rank")), Store.num(a.get("_rank"))));
		for (Map<String, Object> j : out) {
			j.remove("_rank");
		}
		return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 20)));
	}

	static Map<String, Object> idNameMap(List<Object> l) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Object o : l) {
			@SuppressWarnings("unchecked")
			Map<String, Object> e = (Map<String, Object>) o;
			m.put(Store.str(e.get("id") != null ? e.get("id") : e.get("value")), e.get("name"));
		}
		return m;
	}

	// ------------------------------------------------------------ third-party accounts

	private static Object thirdLogin(Req q, String kind) {
		String tid = q.need("weibouid", "缺少账号");
		Map<String, Object> u = q.db.first("users", kind + "id", tid);
		if (u == null) {
			// not registered yet: the app goes on to registration with these details
			return Store.map("code", 2004, "msg", "该账号尚未注册", "data", Store.map("nickname", thirdNickname(kind, tid), "sex", 0, "img", ""));
		}
		keepToken(u, kind, tid, q);
		Map<String, Object> j = loginData(q.db, u, newSession(q.db, u));
		return Req.data(j);
	}

	/** The nickname the sign-in service holds for an account: the stand-ins' test account has its own. */
	static String thirdNickname(String kind, String tid) {
		if ("weixin".equals(kind)) {
			return SignInTestAccount.WX_OPENID.equals(tid) ? SignInTestAccount.WX_NICKNAME : "微信用户" + tid.substring(Math.max(0, tid.length() - 4));
		}
		if ("weibo".equals(kind)) {
			return SignInTestAccount.WEIBO_UID.equals(tid) ? SignInTestAccount.WEIBO_USER_NAME : "微博用户" + tid.substring(Math.max(0, tid.length() - 4));
		}
		return SignInTestAccount.QQ_OPENID.equals(tid) ? SignInTestAccount.QQ_NICKNAME : "QQ用户" + tid.substring(Math.max(0, tid.length() - 4));
	}

	private static void keepToken(Map<String, Object> u, String kind, String tid, Req q) {
		u.put(kind + "id", tid);
		u.put(kind + "Token", q.s("token"));
		u.put(kind + "Deadline", q.l("expirestime", 0));
		if (Store.str(u.get(kind + "Name")).isEmpty()) {
			u.put(kind + "Name", q.has("name") ? q.s("name") : Store.str(u.get("name")));
		}
	}

	private static Object thirdRegister(Req q, String kind) {
		String tid = q.need("weibouid", "缺少账号");
		if (q.db.first("users", kind + "id", tid) != null) {
			throw new Req.Fail(2002, "该账号已注册");
		}
		String name = q.need("name", "请填写名字");
		if (q.db.first("users", "name", name) != null) {
			throw new Req.Fail(2003, "该名字已被使用");
		}
		Map<String, Object> u = create(q.db, null, null, name);
		fill(u, q.p);
		u.put(kind + "Name", name);
		keepToken(u, kind, tid, q);
		return Req.data(regData(u, newSession(q.db, u)));
	}

	private static Object bind(Req q, String kind) {
		Map<String, Object> me = q.me();
		String tid = q.need("weibouid", "缺少账号");
		Map<String, Object> other = q.db.first("users", kind + "id", tid);
		if (other != null && other != me) {
			throw new Req.Fail(2008, "该账号已绑定其他用户");
		}
		keepToken(me, kind, tid, q);
		return Req.data(Store.map(kind + "Name", me.get(kind + "Name"), "weiboName", me.get(kind + "Name")));
	}

	private static Object unbind(Req q, String kind) {
		Map<String, Object> me = q.me();
		if (Store.str(me.get(kind + "id")).isEmpty() || q.has("weibouid") && !q.s("weibouid").equals(me.get(kind + "id"))) {
			throw new Req.Fail(2016, "没有绑定该账号");
		}
		if (Store.str(me.get("pwd")).isEmpty() && Store.str(me.get("email")).isEmpty() && Store.str(me.get("mobile")).isEmpty()) {
			throw new Req.Fail(2009, "请先绑定手机并设置密码");
		}
		for (String k : new String[] { "id", "Name", "Token" }) {
			me.put(kind + k, "");
		}
		me.put(kind + "Deadline", 0L);
		return Req.ok();
	}

	// ------------------------------------------------------------ passwords and mobile

	private static Object resetPassword(Req q) {
		String account = q.need("account", "请填写账号");
		Map<String, Object> u = byAccount(q.db, account);
		if (u == null) {
			throw new Req.Fail(2010, "该账号不存在");
		}
		if (isMobile(account)) {
			Server.sendSms(q.db, account.trim(), "reset password");
			return Req.ok("data", Store.map("mode", 2));
		}
		String token = Server.token(12);
		q.db.insert("mails", Store.map("to", u.get("email"), "uid", u.get("id"), "token", token, "subject", "重置密码",
				"body", "http://www.app.example/wenda/m/user/password!reset.action?token=" + token));
		Server.log("mail to " + u.get("email") + ": reset token " + token);
		return Req.ok("data", Store.map("mode", 1));
	}

	private static Object resetCheckCode(Req q) {
		String account = q.need("account", "请填写账号");
		Map<String, Object> u = byAccount(q.db, account);
		if (u == null) {
			throw new Req.Fail(2010, "该账号不存在");
		}
		if (!Server.checkSms(q.db, account.trim(), q.s("verifyCode"))) {
			throw new Req.Fail(2007, "验证码错误");
		}
		String token = Server.token(12);
		q.db.insert("resetTokens", Store.map("token", token, "uid", u.get("id")));
		return Req.data(Store.map("reqToken", token));
	}

	private static Object resetUpdate(Req q) {
		Map<String, Object> t = q.db.first("resetTokens", "token", q.s("reqToken"));
		Map<String, Object> u = t == null ? null : user(q.db, Store.num(t.get("uid")));
		if (u == null || !q.s("account").trim().isEmpty() && byAccount(q.db, q.s("account")) != u) {
			throw new Req.Fail(2011, "验证已失效，请重新获取验证码");
		}
		String pwd = q.s("password");
		if (pwd.length() < 6 || pwd.length() > 30) {
			throw new Req.Fail(2005, "密码长度为6-30");
		}
		u.put("pwd", md5(pwd));
		q.db.delete("resetTokens", "token", q.s("reqToken"));
		return Req.ok();
	}

	private static Object bindSend(Req q) {
		Map<String, Object> me = q.me();
		String mobile = q.need("mobile", "请填写手机号").trim();
		if (!isMobile(mobile)) {
			throw new Req.Fail(2005, "手机号格式不正确");
		}
		Map<String, Object> other = q.db.first("users", "mobile", mobile);
		if (other != null && other != me) {
			throw new Req.Fail(2002, "该手机号已被其他账号绑定");
		}
		Server.sendSms(q.db, mobile, "bind mobile");
		return Req.ok();
	}

	private static Object bindCheck(Req q) {
		Map<String, Object> me = q.me();
		String mobile = q.need("mobile", "请填写手机号").trim();
		Map<String, Object> other = q.db.first("users", "mobile", mobile);
		if (other != null && other != me) {
			throw new Req.Fail(2002, "该手机号已被其他账号绑定");
		}
		if (!Server.checkSms(q.db, mobile, q.s("verifyCode"))) {
			throw new Req.Fail(2007, "验证码错误");
		}
		me.put("mobile", mobile);
		String pwd = q.s("password");
		if (!pwd.isEmpty()) {
			if (pwd.length() < 6 || pwd.length() > 30) {
				throw new Req.Fail(2005, "密码长度为6-30");
			}
			me.put("pwd", md5(pwd));
		}
		return Req.ok();
	}

	private static Object changePassword(Req q) {
		Map<String, Object> me = q.me();
		String old = q.s("oldPassword");
		if (!Store.str(me.get("pwd")).isEmpty() && !passwordMatches(me, old)) {
			throw new Req.Fail(2012, "原密码错误");
		}
		String pwd = q.s("newPassword");
		if (pwd.length() < 6 || pwd.length() > 30) {
			throw new Req.Fail(2005, "密码长度为6-30");
		}
		me.put("pwd", md5(pwd));
		return Req.ok();
	}

	// ------------------------------------------------------------ profile

	private static final String[] EDITABLE = { "single", "city", "company", "address", "department", "email", "gender", "industry",
			"industryId", "v_company", "v_department", "v_mobile", "v_realname", "job_category", "job_category_id", "jobnature",
			"mobile", "name", "position", "school", "detail", "skill_tag", "realname", "work_exp", "img" };

	private static Object batchEdit(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> in = Json.obj(q.s("modifyInfo"));
		Map<String, Object> ch = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : in.entrySet()) {
			String k = e.getKey();
			if ("v_realName".equals(k)) {
				k = "v_realname";
			} else if ("realName".equals(k)) {
				k = "realname";
			}
			ch.put(k, e.getValue());
		}
		edit(q.db, me, ch);
		return Req.ok();
	}

	/** Checks every change first, then applies them all. */
	private static void edit(Store db, Map<String, Object> me, Map<String, Object> ch) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : ch.entrySet()) {
			String k = e.getKey();
			boolean known = false;
			for (String x : EDITABLE) {
				known |= x.equals(k);
			}
			if (!known) {
				throw new Req.Fail(2013, "不能修改的资料：" + k);
			}
			String v = Store.str(e.getValue()).trim();
			if ("name".equals(k)) {
				if (v.isEmpty()) {
					throw new Req.Fail(2005, "名字不能为空");
				}
				Map<String, Object> o = db.first("users", "name", v);
				if (o != null && o != me) {
					throw new Req.Fail(2003, "该名字已被使用");
				}
			} else if ("email".equals(k) && !v.isEmpty()) {
				if (!isEmail(v)) {
					throw new Req.Fail(2005, "邮箱格式不正确");
				}
				Map<String, Object> o = db.first("users", "email", v.toLowerCase());
				if (o != null && o != me) {
					throw new Req.Fail(2002, "该邮箱已被使用");
				}
				v = v.toLowerCase();
			} else if ("mobile".equals(k) && !v.isEmpty()) {
				Map<String, Object> o = db.first("users", "mobile", v);
				if (o != null && o != me) {
					throw new Req.Fail(2014, "该手机号已被使用");
				}
			}
			boolean num = "gender".equals(k) || "single".equals(k) || "industryId".equals(k) || "job_category_id".equals(k);
			out.put(k, num ? (Object) Store.num(v) : v);
		}
		me.putAll(out);
	}

	private static Object editOne(Req q) {
		Map<String, Object> me = q.me();
		String key = q.need("profileKey", "缺少资料名");
		edit(q.db, me, Store.map("headerImage".equals(key) ? "img" : key, q.s("profileValue")));
		return Req.ok();
	}

	// ------------------------------------------------------------ real-name authentication

	private static Map<String, Object> auth(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> a = q.db.first("auths", "uid", me.get("id"));
		if (a == null) {
			a = q.db.insert("auths", Store.map("uid", me.get("id"), "type", 3L, "realName", me.get("realname"), "phone", me.get("mobile"),
					"company", me.get("company"), "department", me.get("department"), "industry", me.get("industry"), "position",
					me.get("position"), "jobnature", me.get("jobnature"), "city", me.get("city"), "source", "dianziq", "verify_img", ""));
		}
		return a;
	}

	private static Object lastAuth(Req q) {
		Map<String, Object> a = auth(q);
		Map<String, Object> j = Server.copy(a);
		j.put("keyId", a.get("id"));
		return Req.data(j);
	}

	private static Object authInfo(Req q) {
		return lastAuth(q);
	}

	private static Object authSave(Req q) {
		Map<String, Object> a = auth(q);
		String name = q.need("realName", "请填写真实姓名");
		a.put("realName", name);
		a.put("phone", q.s("phone"));
		a.put("company", q.s("company"));
		a.put("department", q.s("department"));
		a.put("type", 2L);
		return Req.ok();
	}

	private static Object authApply(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> a = auth(q);
		if (Store.num(a.get("type")) == 2) {
			throw new Req.Fail(2015, "您的资料正在审核中");
		}
		String name = q.need("auth.realName", "请填写真实姓名");
		for (String k : new String[] { "company", "department", "position", "jobnature", "city", "industry" }) {
			a.put(k, q.s("auth." + k));
		}
		a.put("realName", name);
		a.put("verify_img", q.s("auth.verify_img"));
		a.put("type", 2L);
		me.put("realname", name);
		for (String k : new String[] { "company", "department", "position", "jobnature", "city", "industry" }) {
			if (q.has("auth." + k)) {
				me.put(k, q.s("auth." + k));
			}
		}
		return Req.ok();
	}

	// ------------------------------------------------------------ version

	private static Object version(Req q) {
		Map<String, Object> v = Server.ref("version");
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		String base = "http://www.app.example/download/";
		// the app (HttpCheckNewVersion, SettingsActivity) offers Android.last* as the latest release:
		// the current version goes there, the one before it under Android.*
		d.put("Android.url", base + v.get("lastFile"));
		d.put("Android.title", v.get("lastTitle"));
		d.put("Android.versionCode", v.get("lastVersionCode"));
		d.put("Android.description", v.get("lastDescription"));
		d.put("Android.lastUrl", base + v.get("file"));
		d.put("Android.lastTitle", v.get("title"));
		d.put("Android.lastVersionCode", v.get("versionCode"));
		d.put("Android.lastDescription", v.get("description"));
		return Req.data(d);
	}
}
