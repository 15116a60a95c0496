/*
 * Server replacement (stub, not part of the app): parties on the replacement server. Publishing,
 * the lists (all, current city, nearby, joined, published, a user's), the detail, sign-up through
 * the sign-up page (party-h5/reg.action, whose form posts to reg!save.action), review of
 * applicants, cancel/pause/resume, discussion with replies (pictures in a discussion feed the
 * album), meets ("self show") and invitations.
 */
package replacement;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Parties {

	private Parties() {
	}

	static void routes(Map<String, Server.Handler> r) {
		String a = "/wenda/m/party/partyAction!";
		r.put(a + "publishParty.action", Parties::publish);
		r.put(a + "getAllParty.action", q -> list(q, all(q.db, null), 0));
		r.put(a + "getCurrentCityParty.action", q -> {
			String city = q.s("city").trim();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : all(q.db, null)) {
				if (!city.isEmpty() && (Store.str(p.get("city")).contains(city) || city.contains(Store.str(p.get("city"))))) {
					l.add(p);
				}
			}
			return list(q, l, 1);
		});
		r.put(a + "getNearbyParty.action", q -> {
			double lon = q.d("longitude", 0);
			double lat = q.d("latitude", 0);
			Map<String, Object> me = q.meOrNull();
			if (me != null && (lon != 0 || lat != 0)) {
				// the place the app reports is where the parties I publish next are held
				me.put("lon", lon);
				me.put("lat", lat);
			}
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : all(q.db, null)) {
				if (Store.dbl(p.get("lon")) != 0 && km(lon, lat, Store.dbl(p.get("lon")), Store.dbl(p.get("lat"))) <= 50) {
					l.add(p);
				}
			}
			l.sort((x, y) -> Double.compare(km(lon, lat, Store.dbl(x.get("lon")), Store.dbl(x.get("lat"))),
					km(lon, lat, Store.dbl(y.get("lon")), Store.dbl(y.get("lat")))));
			return list(q, l, 2);
		});
		r.put(a + "myJoinParty.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ap : Store.newest(q.db.where("applies", "uid", q.myId()))) {
				Map<String, Object> p = q.db.byId("parties", Store.num(ap.get("pid")));
				if (p != null) {
					l.add(p);
				}
			}
			return list(q, l, 0);
		});
		r.put(a + "getMyPublishParty.action", q -> list(q, all(q.db, q.myId()), 0));
		r.put("/wenda/m/user/user!party.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(all(q.db, q.l("toUserId", 0)));
			for (Map<String, Object> ap : Store.newest(q.db.where("applies", "uid", q.l("toUserId", 0), "status", 1L))) {
				Map<String, Object> p = q.db.byId("parties", Store.num(ap.get("pid")));
				if (p != null && !l.contains(p)) {
					l.add(p);
				}
			}
			return list(q, l, 0);
		});
		r.put(a + "partyDetail.action", Parties::detail);
		r.put(a + "cancelParty.action", Parties::admin);
		r.put(a + "attendPartyUser.action", q -> {
			Map<String, Object> me = q.meOrNull();
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ap : q.db.where("applies", "pid", p.get("id"), "status", 1L)) {
				Map<String, Object> u = q.db.byId("users", Store.num(ap.get("uid")));
				if (u != null) {
					out.add(Accounts.json(q.db, u, me));
				}
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 200)));
		});
		r.put("/wenda/m/party/reg!regform.action", q -> {
			Map<String, Object> p = mine(q, party(q.db, q.l("pid", 0)));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ap : Store.newest(q.db.where("applies", "pid", p.get("id"), "status", 0L))) {
				out.add(Store.map("uid", ap.get("uid"), "name", ap.get("name"), "gender", ap.get("gender"), "img",
						Accounts.brief(q.db, Store.num(ap.get("uid"))).get("img"), "ctime", Feed.date(Store.num(ap.get("ctime"))), "info",
						Store.map("industry", ap.get("industry"), "company", ap.get("company"), "position", ap.get("position"), "mobile",
								ap.get("mobile"), "addr", ap.get("addr"), "department", ap.get("department"), "jobnature",
								ap.get("jobnature"))));
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 20)));
		});
		r.put("/wenda/m/party/reg!auditReg.action", Parties::audit);
		r.put("/wenda/m/party/reg.action", Parties::lastForm);
		r.put("/wenda/m/party/reg!save.action", Parties::apply);
		r.put("/wenda/m/party-h5/reg.action", Parties::applyPage);
		r.put(a + "partyAlbum.action", q -> {
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String img : album(q.db, p)) {
				out.add(Store.map("img", img));
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 50)));
		});
		r.put(a + "queryPartyDiscussReply.action", q -> {
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : Store.newest(q.db.where("discuss", "pid", p.get("id")))) {
				out.add(discussRow(q.db, d, true));
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 20)));
		});
		r.put(a + "insertPartyDiscuss.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			String content = q.need("content", "请填写讨论内容");
			Map<String, Object> d = q.db.insert("discuss", Store.map("pid", p.get("id"), "uid", me.get("id"), "content", content));
			Im.notice(q.db, Store.num(p.get("uid")), me, 0xA01B, me.get("name") + " 在“" + p.get("title") + "”中讨论：" + plain(content),
					noticeExtra(p));
			return Req.data(d.get("id"));
		});
		r.put(a + "insertDiscussReply.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> d = q.db.byId("discuss", q.l("disid", 0));
			if (d == null) {
				throw new Req.Fail(4001, "该讨论不存在或已删除");
			}
			String content = q.need("content", "请填写回复内容");
			q.db.insert("discussReplies", Store.map("disid", d.get("id"), "uid", me.get("id"), "content", content));
			Map<String, Object> p = q.db.byId("parties", Store.num(d.get("pid")));
			Im.notice(q.db, Store.num(d.get("uid")), me, 0xA01B, me.get("name") + " 回复了你的讨论：" + plain(content),
					p == null ? null : noticeExtra(p));
			return Req.ok();
		});
		r.put(a + "queryPartySelfShowList.action", q -> {
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Store.newest(q.db.where("meets", "pid", p.get("id")))) {
				Map<String, Object> u = Accounts.json(q.db, Accounts.user(q.db, Store.num(m.get("uid"))), null);
				out.add(Store.map("id", m.get("id"), "uid", m.get("uid"), "msg", m.get("msg"), "ctime", Feed.date(Store.num(m.get("ctime"))),
						"img", u.get("img"), "name", u.get("name"), "gender", u.get("gender"), "industry", u.get("industry")));
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", 20)));
		});
		r.put(a + "savePartySelfShow.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> p = party(q.db, q.l("pid", 0));
			String msg = q.need("message", "请填写内容");
			if (q.db.first("meets", "pid", p.get("id"), "uid", me.get("id")) != null) {
				throw new Req.Fail(4013, "您已经发表过了");
			}
			q.db.insert("meets", Store.map("pid", p.get("id"), "uid", me.get("id"), "msg", msg));
			return Req.ok();
		});
		r.put(a + "inviteUser.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> to = Accounts.user(q.db, q.l("tuid", 0));
			int n = 0;
			for (String pid : q.s("pids").split(",")) {
				Map<String, Object> p = q.db.byId("parties", Store.num(pid));
				if (p != null) {
					q.db.insert("partyInvites", Store.map("pid", p.get("id"), "from", me.get("id"), "to", to.get("id")));
					Im.notice(q.db, Store.num(to.get("id")), me, 0xA01B, me.get("name") + " 邀请你参加派对“" + p.get("title") + "”",
							noticeExtra(p));
					n++;
				}
			}
			if (n == 0) {
				throw new Req.Fail(4002, "没有可邀请的派对");
			}
			return Req.ok("data", n);
		});
	}

	static Map<String, Object> party(Store db, long id) {
		Map<String, Object> p = db.byId("parties", id);
		if (p == null) {
			throw new Req.Fail(4001, "该派对不存在或已删除");
		}
		return p;
	}

	private static Map<String, Object> mine(Req q, Map<String, Object> p) {
		if (Store.num(p.get("uid")) != q.myId()) {
			throw new Req.Fail(4003, "只有发布者可以管理该派对");
		}
		return p;
	}

	static Map<String, Object> noticeExtra(Map<String, Object> p) {
		return Store.map("group", "party", "pid", p.get("id"), "partyTitle", p.get("title"), "partyImg", p.get("img"), "partyTimetable",
				p.get("timeTable"), "d_type", "party", "d_id", p.get("id"));
	}

	private static String plain(String html) {
		return html.replaceAll("<[^>]*>", "");
	}

	private static List<Map<String, Object>> all(Store db, Long uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : Store.newest(db.table("parties"))) {
			if (uid == null ? Store.num(p.get("status")) != 5 : Store.num(p.get("uid")) == uid) {
				out.add(p);
			}
		}
		return out;
	}

	static double km(double lon1, double lat1, double lon2, double lat2) {
		double r = Math.PI / 180;
		double d = Math.sin(lat1 * r) * Math.sin(lat2 * r) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.cos((lon1 - lon2) * r);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, d)));
	}

	/** My relation: 3 published, 1 signed up, 0 waiting for review, -1 refused, 2 none. */
	static long rel(Store db, Map<String, Object> p, Map<String, Object> me) {
		if (me == null) {
			return 2;
		}
		if (Store.num(p.get("uid")) == Store.num(me.get("id"))) {
			return 3;
		}
		Map<String, Object> ap = db.first("applies", "pid", p.get("id"), "uid", me.get("id"));
		return ap == null ? 2 : Store.num(ap.get("status"));
	}

	private static Object publish(Req q) {
		Map<String, Object> me = q.me();
		String title = q.need("party.title", "请填写派对名称");
		String begin = q.need("party.beginDay", "请选择开始日期");
		String end = q.has("party.endDay") ? q.s("party.endDay") : begin;
		String st = q.has("party.party_stime") ? q.s("party.party_stime") : "00:00";
		String et = q.has("party.party_etime") ? q.s("party.party_etime") : "23:59";
		String stime = time(begin, st);
		String etime = time(end, et);
		if (etime.compareTo(stime) < 0) {
			throw new Req.Fail(4004, "结束时间不能早于开始时间");
		}
		long type = q.l("party.type", 0);
		String typeName = "";
		for (Object o : Server.<List<Object>> ref("partyTypes")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> t = (Map<String, Object>) o;
			if (Store.num(t.get("id")) == type) {
				typeName = Store.str(t.get("name"));
			}
		}
		Map<String, Object> p = q.db.insert("parties", Store.map("uid", me.get("id"), "title", title, "type", type, "typeName",
				typeName.isEmpty() ? "派对" : typeName, "city", q.s("party.city"), "district", q.s("party.district"), "summary",
				q.s("party.summary"), "detail", q.s("party.summary"), "address", q.s("party.address"), "fee", q.l("party.fee", 0),
				"feeDetail", q.s("party.feeDetail"), "stime", stime, "etime", etime, "timeTable", begin + " " + st + " - "
						+ (end.equals(begin) ? "" : end + " ") + et, "img", q.s("party.img"), "status", 0L, "lon", 0.0, "lat", 0.0,
				"signCode", Server.token(3)));
		if (Store.dbl(me.get("lon")) != 0) {
			p.put("lon", me.get("lon"));
			p.put("lat", me.get("lat"));
		}
		Feed.event(q.db, me, "party", p.get("id"), 9);
		return Req.ok("data", p.get("id"));
	}

	private static String time(String day, String hm) {
		String t = hm.trim();
		if (t.matches("\\d{1,2}:\\d{2}")) {
			t = t + ":00";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			f.setLenient(false);
			return f.format(f.parse(day.trim() + " " + t));
		} catch (Exception e) {
			throw new Req.Fail(4005, "时间格式错误：" + day + " " + hm);
		}
	}

	/** A party as the party lists read it. */
	static Map<String, Object> row(Store db, Map<String, Object> p, Map<String, Object> me) {
		List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
		long ac = 0;
		for (Map<String, Object> ap : db.where("applies", "pid", p.get("id"), "status", 1L)) {
			ac++;
			long u = Store.num(ap.get("uid"));
			if (me != null && friends.size() < 5 && Accounts.follows(db, Store.num(me.get("id")), u)) {
				Map<String, Object> b = Accounts.brief(db, u);
				friends.add(Store.map("name", b.get("name"), "img", b.get("img")));
			}
		}
		List<Map<String, Object>> ds = db.where("discuss", "pid", p.get("id"));
		List<Map<String, Object>> discussFriend = new ArrayList<Map<String, Object>>();
		if (!ds.isEmpty()) {
			Map<String, Object> last = ds.get(ds.size() - 1);
			Map<String, Object> b = Accounts.brief(db, Store.num(last.get("uid")));
			discussFriend.add(Store.map("name", b.get("name"), "img", b.get("img"), "gender", b.get("gender"), "lastDiscuss",
					plain(Store.str(last.get("content")))));
		}
		return Store.map("id", String.valueOf(p.get("id")), "title", p.get("title"), "address", p.get("address"), "img", p.get("img"),
				"status", p.get("status"), "stime", p.get("stime"), "etime", p.get("etime"), "ctime", Feed.date(Store.num(p.get("ctime"))),
				"timeTable", p.get("timeTable"), "type", p.get("type"), "partyTypeName", p.get("typeName"), "ac", ac, "discussNumber",
				(long) ds.size(), "registFriend", friends, "discussFriend", discussFriend, "userStatus", rel(db, p, me), "city",
				p.get("city"));
	}

	private static Object list(Req q, List<Map<String, Object>> l, int kind) {
		Map<String, Object> me = q.meOrNull();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		int limit = Math.max(1, q.i("limit", 20));
		int start = q.has("pageIndex") ? q.i("pageIndex", 0) * limit : q.i("start", 0);
		for (Map<String, Object> p : Store.page(l, start, limit)) {
			out.add(row(q.db, p, me));
		}
		return Req.data(out);
	}

	static List<String> album(Store db, Map<String, Object> p) {
		List<String> out = new ArrayList<String>();
		if (!Store.str(p.get("img")).isEmpty()) {
			out.add(Store.str(p.get("img")));
		}
		Pattern img = Pattern.compile("<img[^>]*src=[\"']?([^\"' >]+)");
		for (Map<String, Object> d : db.where("discuss", "pid", p.get("id"))) {
			Matcher m = img.matcher(Store.str(d.get("content")));
			while (m.find()) {
				String s = m.group(1);
				out.add(s.substring(s.lastIndexOf('/') + 1).replaceFirst("^\\d*x?\\d*_", ""));
			}
		}
		return out;
	}

	/** A topic: with its replies and its HTML escaped for the discussion list, as is for the detail. */
	private static Map<String, Object> discussRow(Store db, Map<String, Object> d, boolean replies) {
		Map<String, Object> u = Accounts.brief(db, Store.num(d.get("uid")));
		String content = Store.str(d.get("content"));
		Map<String, Object> j = Store.map("id", d.get("id"), "uid", d.get("uid"), "name", u.get("name"), "gender", u.get("gender"),
				"img", u.get("img"), "content", plain(content), "contentHTML",
				replies ? content.replace("<", "&lt;").replace(">", "&gt;") : content, "ctime", Feed.date(Store.num(d.get("ctime"))));
		if (replies) {
			List<Map<String, Object>> rl = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : db.where("discussReplies", "disid", d.get("id"))) {
				Map<String, Object> ru = Accounts.brief(db, Store.num(r.get("uid")));
				rl.add(Store.map("uname", ru.get("name"), "img", ru.get("img"), "ctime", Feed.date(Store.num(r.get("ctime"))), "content",
						r.get("content")));
			}
			j.put("replyList", rl);
		}
		return j;
	}

	private static Object detail(Req q) {
		Map<String, Object> me = q.meOrNull();
		Map<String, Object> p = party(q.db, q.l("pid", 0));
		Map<String, Object> row = row(q.db, p, me);
		List<Map<String, Object>> attend = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ap : q.db.where("applies", "pid", p.get("id"), "status", 1L)) {
			Map<String, Object> b = Accounts.brief(q.db, Store.num(ap.get("uid")));
			attend.add(Store.map("name", b.get("name"), "img", b.get("img")));
		}
		List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		for (String s : album(q.db, p)) {
			photos.add(Store.map("img", s));
		}
		List<Map<String, Object>> discuss = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : Store.page(Store.newest(q.db.where("discuss", "pid", p.get("id"))), q.i("start", 0), q.i("limit", 5))) {
			discuss.add(discussRow(q.db, d, false));
		}
		List<Map<String, Object>> broadcasts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : Store.newest(q.db.where("partyBroadcasts", "pid", p.get("id")))) {
			broadcasts.add(Store.map("content", b.get("content"), "ctime", Feed.date(Store.num(b.get("ctime"))).replace(' ', 'T')));
		}
		Map<String, Object> creator = Accounts.brief(q.db, Store.num(p.get("uid")));
		return Req.data(Store.map("pc", row.get("ac"), "ac", (long) q.db.count("applies", "pid", p.get("id")), "signCode", p.get("signCode"),
				"signCodeUrl", "http://www.partyapp.example/party/sign?pid=" + p.get("id") + "&code=" + p.get("signCode"), "address",
				p.get("address"), "img", p.get("img"), "status", p.get("status"), "timeTable", p.get("timeTable"), "stime", p.get("stime"),
				"title", p.get("title"), "type", p.get("type"), "summary", p.get("summary"), "cuid", p.get("uid"), "detail", p.get("detail"),
				"cuname", creator.get("name"), "userStatus", rel(q.db, p, me), "fee", p.get("fee"), "feeDetail", p.get("feeDetail"),
				"longitude", p.get("lon"), "latitude", p.get("lat"), "partyTypeName", p.get("typeName"), "attendUser", attend,
				"albumPhoto", photos, "broadcasts", broadcasts, "discuss", discuss));
	}

	/** 0 cancel, 1 pause sign-up, 2 resume sign-up. */
	private static Object admin(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> p = mine(q, party(q.db, q.l("pid", 0)));
		int op = q.i("status", -1);
		long status = Store.num(p.get("status"));
		if (status == 7 || status == 3) {
			throw new Req.Fail(4006, "该派对已结束或已取消");
		}
		switch (op) {
		case 0:
			p.put("status", 7L);
			for (Map<String, Object> ap : q.db.where("applies", "pid", p.get("id"))) {
				Im.notice(q.db, Store.num(ap.get("uid")), me, 0xA01E, "派对“" + p.get("title") + "”已取消", noticeExtra(p));
			}
			break;
		case 1:
			p.put("status", 4L);
			break;
		case 2:
			if (status != 4) {
				throw new Req.Fail(4007, "该派对没有暂停报名");
			}
			p.put("status", 2L);
			break;
		default:
			throw new Req.Fail(4008, "未知操作");
		}
		return Req.ok();
	}

	private static Object audit(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> p = mine(q, party(q.db, q.l("pid", 0)));
		boolean pass = q.i("pass", 0) == 1;
		int n = 0;
		for (String u : q.s("uids").split(",")) {
			Map<String, Object> ap = q.db.first("applies", "pid", p.get("id"), "uid", Store.num(u));
			if (ap == null) {
				continue;
			}
			ap.put("status", pass ? 1L : -1L);
			ap.put("reason", q.s("reason"));
			n++;
			Im.notice(q.db, Store.num(ap.get("uid")), me, pass ? 0xA01C : 0xA01D, pass ? "你报名的派对“" + p.get("title") + "”已通过审核"
					: "你报名的派对“" + p.get("title") + "”未通过审核" + (q.has("reason") ? "：" + q.s("reason") : ""), noticeExtra(p));
			if (pass) {
				Feed.event(q.db, Accounts.user(q.db, Store.num(ap.get("uid"))), "party", p.get("id"), 10);
			}
		}
		if (n == 0) {
			throw new Req.Fail(4009, "没有找到报名者");
		}
		return Req.ok();
	}

	/** The last sign-up form of mine (this party's, else any), or my profile. */
	private static Object lastForm(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> ap = q.db.first("applies", "pid", q.l("pid", 0), "uid", me.get("id"));
		if (ap == null) {
			List<Map<String, Object>> mine = q.db.where("applies", "uid", me.get("id"));
			ap = mine.isEmpty() ? null : mine.get(mine.size() - 1);
		}
		Map<String, Object> src = ap != null ? ap : Store.map("id", 0L, "name", me.get("name"), "gender", me.get("gender"), "mobile",
				me.get("mobile"), "email", me.get("email"), "industry", me.get("industry"), "company", me.get("company"), "department",
				me.get("department"));
		return Req.data(Store.map("id", src.get("id"), "name", src.get("name"), "gender", src.get("gender"), "mobile", src.get("mobile"),
				"email", src.get("email"), "industry", src.get("industry"), "company", src.get("company"), "department",
				src.get("department")));
	}

	/** The sign-up form's post. Replies data = the new relation (0 waiting for review). */
	private static Object apply(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> p = party(q.db, q.l("pid", 0));
		long status = Store.num(p.get("status"));
		if (status != 0 && status != 2) {
			throw new Req.Fail(4010, "该派对当前不接受报名");
		}
		if (Store.num(p.get("uid")) == Store.num(me.get("id"))) {
			throw new Req.Fail(4011, "不能报名自己发布的派对");
		}
		Map<String, Object> before = q.db.first("applies", "pid", p.get("id"), "uid", me.get("id"));
		if (before != null && Store.num(before.get("status")) != -1) {
			throw new Req.Fail(4012, "你已经报过名了");
		}
		String name = q.need("name", "请填写姓名");
		String mobile = q.need("mobile", "请填写手机号");
		if (before != null) {
			// a refused applicant may sign up again (the detail offers it): the new form replaces the old
			q.db.delete("applies", "id", before.get("id"));
		}
		q.db.insert("applies", Store.map("pid", p.get("id"), "uid", me.get("id"), "status", 0L, "name", name, "gender", q.l("gender", 0),
				"mobile", mobile, "email", q.s("email"), "industry", q.s("industry"), "company", q.s("company"), "department",
				q.s("department"), "position", q.s("position"), "addr", q.s("addr"), "jobnature", q.s("jobnature")));
		Im.notice(q.db, Store.num(p.get("uid")), me, 0xA01B, name + " 报名了你的派对“" + p.get("title") + "”", noticeExtra(p));
		return Req.ok("data", 0);
	}

	/** The sign-up page the app shows in a WebView; its regSubmit() posts the form. */
	private static Object applyPage(Req q) {
		Map<String, Object> p = party(q.db, q.l("pid", 0));
		@SuppressWarnings("unchecked")
		Map<String, Object> f = (Map<String, Object>) ((Map<String, Object>) lastForm(q)).get("data");
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>报名</title></head><body>");
		h.append("<h3>").append(Uploads.esc(Store.str(p.get("title")))).append("</h3><form id=\"f\">");
		h.append("<input type=\"hidden\" name=\"pid\" value=\"").append(p.get("id")).append("\">");
		String[][] fields = { { "name", "姓名" }, { "gender", "性别(1男,-1女)" }, { "mobile", "手机" }, { "email", "邮箱" },
				{ "industry", "行业" }, { "company", "公司" }, { "department", "部门" } };
		for (String[] x : fields) {
			h.append("<p>").append(x[1]).append(" <input name=\"").append(x[0]).append("\" value=\"")
					.append(Uploads.esc(Store.str(f.get(x[0])))).append("\"></p>");
		}
		h.append("</form><script>function regSubmit(){var o=window.local_obj;o.showWaitingDialog();"
				+ "var x=new XMLHttpRequest();x.open('POST','/wenda/m/party/reg!save.action');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){o.closeWaitingDialog();var r=JSON.parse(x.responseText);"
				+ "if(r.code==0){o.onSuccess(r.data);}else{o.showDialog(r.msg);}};x.onerror=function(){o.onFail();};"
				+ "var d=[],e=document.getElementById('f').elements;for(var i=0;i<e.length;i++)"
				+ "d.push(encodeURIComponent(e[i].name)+'='+encodeURIComponent(e[i].value));x.send(d.join('&'));}</script>");
		h.append("</body></html>");
		return new Req.Raw("text/html;charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The feed part of a party event. */
	static Map<String, Object> feedPart(Store db, long id, Map<String, Object> me) {
		Map<String, Object> p = db.byId("parties", id);
		if (p == null) {
			return null;
		}
		return Store.map("partyImg", p.get("img"), "title", p.get("title"), "attendCount",
				(long) db.count("applies", "pid", id, "status", 1L), "joined", rel(db, p, me) == 1);
	}
}
