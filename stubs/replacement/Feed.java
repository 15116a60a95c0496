/*
 * Server replacement (stub, not part of the app): posts on the replacement server. Shares (with
 * pictures, comments and replies, votes, forwards, deletion, reports), questions and answers (with
 * comments, votes, invitations, domains), hot keys and tags, search, the dynamics feed (the events
 * of shares, questions, answers, parties, groups and jobs) and the ad banner. Shares, questions and
 * answers take their ids from one counter ("post"), so an id names exactly one of them.
 */
package replacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Feed {

	static final int PAGE = 20;

	private Feed() {
	}

	static void routes(Map<String, Server.Handler> r) {
		r.put("/wenda/m/share/create.action", Feed::createShare);
		r.put("/wenda/m/share/list.action", q -> {
			Map<String, Object> me = q.meOrNull();
			long ctype = q.l("ctype", 0);
			boolean follow = "true".equals(q.s("follow"));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : shares(q.db)) {
				if ((ctype <= 0 || Store.num(s.get("ctype")) == ctype)
						&& (!follow || me != null && Accounts.follows(q.db, Store.num(me.get("id")), Store.num(s.get("uid"))))) {
					l.add(s);
				}
			}
			return shareList(q, l);
		});
		r.put("/wenda/m/share/list!mine.action", q -> shareList(q, q.db.where("shares", "uid", q.myId())));
		r.put("/wenda/m/user/user!share.action", q -> shareList(q, q.db.where("shares", "uid", q.l("toUserId", 0))));
		r.put("/wenda/m/share/list!recHot.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(shares(q.db));
			l.sort((a, b) -> Long.compare(heat(q.db, b), heat(q.db, a)));
			return shareList(q, l, true);
		});
		r.put("/wenda/m/share/search.action", q -> {
			String key = q.need("searchKey", "请输入搜索内容");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : shares(q.db)) {
				if (Store.str(s.get("title")).contains(key)) {
					l.add(s);
				}
			}
			return shareList(q, l);
		});
		r.put("/wenda/m/hotkey/shareList.action", q -> shareList(q, tagged(shares(q.db), q.need("tagName", "缺少话题"))));
		r.put("/wenda/m/hotkey/vote.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(shares(q.db));
			l.sort((a, b) -> Long.compare(votes(q.db, "share", b, 1), votes(q.db, "share", a, 1)));
			return shareList(q, l, true);
		});
		r.put("/wenda/m/share/detail.action", Feed::shareDetail);
		r.put("/wenda/m/question/comment!commentShare.action", Feed::commentShare);
		r.put("/wenda/m/share/share!vote.action", q -> {
			Map<String, Object> s = share(q.db, q.l("qid", 0));
			vote(q.db, q.me(), "share", s, q.i("type", 1));
			return Req.ok();
		});
		r.put("/wenda/m/share/share!voteUsers.action", q -> {
			Map<String, Object> s = share(q.db, q.l("qid", 0));
			return q.list(people(q.db, q.db.where("votes", "kind", "share", "refId", s.get("id"), "type", 1L), false), PAGE);
		});
		r.put("/wenda/m/share/share!forwardUsers.action", q -> {
			Map<String, Object> s = share(q.db, q.l("qid", 0));
			return q.list(people(q.db, q.db.where("forwards", "kind", "share", "refId", s.get("id")), true), PAGE);
		});
		r.put("/wenda/m/user/forwardLog.action", q -> {
			Map<String, Object> me = q.meOrNull();
			long id = q.l("qid", 0);
			String kind = q.db.byId("questions", id) != null ? "question" : "share";
			q.db.insert("forwards", Store.map("uid", me == null ? 0L : me.get("id"), "kind", kind, "refId", id, "source",
					platform(q.i("forwardTo", -1)), "platid", q.s("platid"), "ctype", q.l("ctype", 0)));
			return Req.ok();
		});
		r.put("/wenda/m/share/update!remove.action", q -> {
			Map<String, Object> s = share(q.db, q.l("qid", 0));
			owner(q, s);
			q.db.table("shares").remove(s);
			q.db.delete("feed", "kind", "share", "refId", s.get("id"));
			return Req.ok();
		});
		r.put("/wenda/m/user/inviteLog.action", q -> {
			q.db.insert("inviteLogs", Store.map("uid", q.meOrNull() == null ? 0L : q.meOrNull().get("id"), "inviteBy",
					q.l("inviteBy", 0), "inviteUser", q.s("inviteUser"), "params", new LinkedHashMap<String, Object>(q.p)));
			return Req.ok();
		});
		// questions and answers
		r.put("/wenda/m/question/create.action", q -> {
			Map<String, Object> me = q.me();
			String title = q.need("title", "请填写问题");
			Map<String, Object> x = q.db.insert("questions", Store.map("id", q.db.nextId("post"), "uid", me.get("id"), "title", title,
					"content", q.s("content"), "tags", tags(title + " " + q.s("content")), "pid", 0L, "domain", domainOf(title + q.s("content"))));
			event(q.db, me, "question", x.get("id"), 1);
			mentions(q.db, me, title + " " + q.s("content"), "question", x);
			return Req.data(x.get("id"));
		});
		r.put("/wenda/m/question/q!askparty.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> p = Parties.party(q.db, q.l("pid", 0));
			String content = q.need("content", "请填写问题");
			Map<String, Object> x = q.db.insert("questions", Store.map("id", q.db.nextId("post"), "uid", me.get("id"), "title", content,
					"content", "", "tags", tags(content), "pid", p.get("id"), "domain", 0L));
			Im.notice(q.db, Store.num(p.get("uid")), me, 0xA01B, me.get("name") + " 在派对“" + p.get("title") + "”提问：" + content,
					Parties.noticeExtra(p));
			return Req.data(x.get("id"));
		});
		r.put("/wenda/m/question/list!latest.action", q -> q.list(questionRows(q.db, Store.newest(q.db.table("questions"))), PAGE));
		r.put("/wenda/m/question/list!hot.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(Store.newest(q.db.table("questions")));
			l.sort((a, b) -> Long.compare(q.db.count("answers", "qid", b.get("id")) * 3 + votes(q.db, "question", b, 1),
					q.db.count("answers", "qid", a.get("id")) * 3 + votes(q.db, "question", a, 1)));
			return q.list(questionRows(q.db, l), PAGE);
		});
		r.put("/wenda/m/question/list!myFeed.action", q -> {
			long me = q.myId();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.newest(q.db.table("questions"))) {
				long u = Store.num(x.get("uid"));
				if (u == me || Accounts.follows(q.db, me, u) || q.db.first("invites", "qid", x.get("id"), "to", me) != null) {
					l.add(x);
				}
			}
			return q.list(questionRows(q.db, l), PAGE);
		});
		r.put("/wenda/m/question/search.action", q -> {
			String key = q.need("searchKey", "请输入搜索内容");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.newest(q.db.table("questions"))) {
				if ((x.get("title") + " " + x.get("content")).contains(key)) {
					l.add(x);
				}
			}
			return q.list(questionRows(q.db, l), PAGE);
		});
		r.put("/wenda/m/user/user!askQuestion.action",
				q -> q.list(questionRows(q.db, Store.newest(q.db.where("questions", "uid", q.l("toUserId", 0)))), PAGE));
		r.put("/wenda/m/user/user!answerQuestion.action", q -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Store.newest(q.db.where("answers", "uid", q.l("toUserId", 0)))) {
				Map<String, Object> x = q.db.byId("questions", Store.num(a.get("qid")));
				if (x != null && !l.contains(x)) {
					l.add(x);
				}
			}
			return q.list(questionRows(q.db, l), PAGE);
		});
		r.put("/wenda/m/question/detail.action", Feed::questionDetail);
		r.put("/wenda/m/question/answer!answer.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = question(q.db, q.l("qid", 0));
			String content = q.need("content", "请填写回答");
			Map<String, Object> a = q.db.insert("answers", Store.map("id", q.db.nextId("post"), "qid", x.get("id"), "uid", me.get("id"),
					"content", content));
			for (Map<String, Object> inv : q.db.where("invites", "qid", x.get("id"), "to", me.get("id"))) {
				inv.put("answerId", a.get("id"));
			}
			event(q.db, me, "answer", a.get("id"), 2);
			Im.notice(q.db, Store.num(x.get("uid")), me, 0x9002, me.get("name") + " 回答了你的问题：" + x.get("title"),
					Store.map("group", "comment", "d_type", "question", "d_id", x.get("id"), "d_operType", "answer"));
			return Req.data(a.get("id"));
		});
		r.put("/wenda/m/question/answer!vote.action", q -> {
			long id = q.l("aid", 0);
			Map<String, Object> a = q.db.byId("answers", id);
			if (a != null) {
				vote(q.db, q.me(), "answer", a, q.i("type", 1));
			} else {
				vote(q.db, q.me(), "question", question(q.db, id), q.i("type", 1));
			}
			return Req.ok();
		});
		r.put("/wenda/m/question/answerdetail.action", Feed::answerDetail);
		r.put("/wenda/m/question/comment!commentAnswer.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> a = q.db.byId("answers", q.l("aid", 0));
			if (a == null) {
				throw new Req.Fail(3001, "回答不存在或已删除");
			}
			String content = q.need("content", "请填写评论");
			Map<String, Object> c = q.db.insert("comments", Store.map("kind", "answer", "refId", a.get("id"), "uid", me.get("id"),
					"content", content, "toUserId", q.l("toUserId", 0), "replyTo", q.l("commentId", 0)));
			commentNotices(q.db, me, a, c, "answer", content);
			return Req.data(c.get("id"));
		});
		r.put("/wenda/m/question/update!remove.action", q -> {
			long id = q.l("qid", 0);
			Map<String, Object> a = q.db.byId("answers", id);
			if (a != null) {
				owner(q, a);
				q.db.table("answers").remove(a);
				q.db.delete("feed", "kind", "answer", "refId", id);
				return Req.ok();
			}
			Map<String, Object> x = question(q.db, id);
			owner(q, x);
			q.db.table("questions").remove(x);
			for (Map<String, Object> y : q.db.where("answers", "qid", id)) {
				q.db.delete("feed", "kind", "answer", "refId", y.get("id"));
			}
			q.db.delete("answers", "qid", id);
			q.db.delete("feed", "kind", "question", "refId", id);
			return Req.ok();
		});
		r.put("/wenda/m/invite/recent.action", q -> inviteList(q, 1));
		r.put("/wenda/m/invite/friend.action", q -> inviteList(q, 2));
		r.put("/wenda/m/invite/expert.action", q -> inviteList(q, 3));
		r.put("/wenda/m/invite/search.action", q -> inviteList(q, 4));
		r.put("/wenda/m/invite/invite.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = question(q.db, q.l("qid", 0));
			Map<String, Object> to = Accounts.user(q.db, q.l("toUserId", 0));
			if (Store.num(to.get("id")) == Store.num(me.get("id"))) {
				throw new Req.Fail(3002, "不能邀请自己");
			}
			if (q.db.first("invites", "qid", x.get("id"), "to", to.get("id")) != null) {
				throw new Req.Fail(3003, "已经邀请过了");
			}
			q.db.insert("invites", Store.map("qid", x.get("id"), "from", me.get("id"), "to", to.get("id"), "answerId", 0L));
			Im.notice(q.db, Store.num(to.get("id")), me, 0x9003, me.get("name") + " 邀请你回答：" + x.get("title"),
					Store.map("group", "invited", "d_type", "question", "d_id", x.get("id"), "d_operType", "invite"));
			return Req.ok();
		});
		r.put("/wenda/m/domain/domains.action", q -> Req.data(Server.ref("wendaDomains")));
		r.put("/wenda/m/domain/list.action", Feed::domainList);
		// tags, hot keys, search
		r.put("/wenda/m/hotkey.action", q -> Req.data(hotkeys(q.db)));
		r.put("/wenda/m/hotkey/list.action", q -> q.list(searchRows(q.db, tagged(shares(q.db), q.s("tagName")), tagged(
				Store.newest(q.db.table("questions")), q.s("tagName"))), PAGE));
		r.put("/wenda/m/tag/list.action", q -> q.list(searchRows(q.db, new ArrayList<Map<String, Object>>(),
				tagged(Store.newest(q.db.table("questions")), q.s("tagName"))), PAGE));
		r.put("/wenda/m/search.action", q -> {
			String key = q.need("q", "请输入搜索内容");
			String type = q.s("type");
			List<Map<String, Object>> s = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> x = new ArrayList<Map<String, Object>>();
			if (!"question".equals(type)) {
				for (Map<String, Object> y : shares(q.db)) {
					if (Store.str(y.get("title")).contains(key)) {
						s.add(y);
					}
				}
			}
			if (!"share".equals(type)) {
				for (Map<String, Object> y : Store.newest(q.db.table("questions"))) {
					if ((y.get("title") + " " + y.get("content")).contains(key)) {
						x.add(y);
					}
				}
			}
			return q.list(searchRows(q.db, s, x), PAGE);
		});
		// dynamics feed and banner
		r.put("/wenda/m/feed.action", Feed::feed);
		r.put("/wenda/m/ad.action", q -> {
			// the tags most used in posts first, then the editors' ones
			List<Object> tags = new ArrayList<Object>();
			List<String> names = new ArrayList<String>();
			for (Map<String, Object> h : hotkeys(q.db)) {
				names.add(Store.str(h.get("tagName")));
				tags.add(Store.map("name", h.get("tagName"), "url", ""));
			}
			for (Object o : Server.<List<Object>> ref("pushTags")) {
				if (!names.contains(Store.str(((Map<?, ?>) o).get("name")))) {
					tags.add(o);
				}
			}
			// the editors' ads, then the hottest share, which opens in the app (type 1, jump 3)
			List<Object> ads = new ArrayList<Object>(Server.<List<Object>> ref("ads"));
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>(shares(q.db));
			hot.sort((a, b) -> Long.compare(heat(q.db, b), heat(q.db, a)));
			if (!hot.isEmpty()) {
				String img = Store.str(hot.get(0).get("imgs")).split(",")[0];
				ads.add(Store.map("type", 1, "jump", 3, "target_id", hot.get(0).get("id"), "imageId", img.isEmpty()
						? "ad_banner_1.jpg" : img, "url", ""));
			}
			return Req.data(Store.map("discover", Store.map("a", Server.ref("discover")), "pushTagVersion", Server.ref("pushTagVersion"),
					"pushTagValue", tags, "version", Server.ref("adVersion"), "ad", ads));
		});
		r.put("/wenda/m/stat!indexAd.action", q -> {
			q.db.insert("adClicks", Store.map("uid", q.meOrNull() == null ? 0L : q.meOrNull().get("id"), "adVersion",
					q.l("adVersion", 0), "url", q.s("url")));
			return Req.ok();
		});
	}

	// ------------------------------------------------------------ helpers

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** "刚刚", "5分钟前", ... for a time in milliseconds. */
	static String ago(long millis) {
		if (millis <= 0) {
			return "";
		}
		long s = (System.currentTimeMillis() - millis) / 1000;
		if (s < 60) {
			return "刚刚";
		}
		if (s < 3600) {
			return s / 60 + "分钟前";
		}
		if (s < 86400) {
			return s / 3600 + "小时前";
		}
		return s / 86400 + "天前";
	}

	private static final Pattern LINK = Pattern.compile("https?://[^\\s]+");

	/** Text as the app's rich content: 4 text, 3 line break, 1 link. */
	static List<Object> rich(String text) {
		List<Object> out = new ArrayList<Object>();
		String[] lines = Store.str(text).split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				out.add(Store.map("type", 3));
			}
			Matcher m = LINK.matcher(lines[i]);
			int at = 0;
			while (m.find()) {
				if (m.start() > at) {
					out.add(Store.map("type", 4, "text", lines[i].substring(at, m.start())));
				}
				out.add(Store.map("type", 1, "href", m.group(), "name", m.group()));
				at = m.end();
			}
			if (at < lines[i].length()) {
				out.add(Store.map("type", 4, "text", lines[i].substring(at)));
			}
		}
		return out;
	}

	/** Pictures as rich content items (2 image). */
	static List<Object> pictures(Object imgs) {
		List<Object> out = new ArrayList<Object>();
		for (String s : Store.str(imgs).split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(Store.map("type", 2, "imageId", s.trim(), "src", ""));
			}
		}
		return out;
	}

	private static final Pattern TAG = Pattern.compile("#([^#\\s]{1,20})#");

	static String tags(String text) {
		StringBuilder b = new StringBuilder();
		Matcher m = TAG.matcher(Store.str(text));
		while (m.find()) {
			b.append(b.length() > 0 ? " " : "").append(m.group(1));
		}
		return b.toString();
	}

	static List<Map<String, Object>> tagged(List<Map<String, Object>> l, String tag) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : l) {
			for (String t : Store.str(x.get("tags")).split(" ")) {
				if (!t.isEmpty() && t.equals(tag)) {
					out.add(x);
					break;
				}
			}
		}
		return out;
	}

	private static long domainOf(String text) {
		for (Object o : Server.<List<Object>> ref("wendaDomains")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> d = (Map<String, Object>) o;
			if (text.contains(Store.str(d.get("name")))) {
				return Store.num(d.get("id"));
			}
		}
		return 0;
	}

	static void owner(Req q, Map<String, Object> row) {
		if (Store.num(row.get("uid")) != q.myId()) {
			throw new Req.Fail(3004, "只能删除自己发布的内容");
		}
	}

	/**
	 * A feed event of a user about a thing. The feed pages by time in seconds, so each event gets
	 * a second of its own.
	 */
	static void event(Store db, Map<String, Object> u, String kind, Object refId, int type) {
		long t = Accounts.now();
		for (Map<String, Object> e : db.table("feed")) {
			t = Math.max(t, Store.num(e.get("time")) + 1);
		}
		db.insert("feed", Store.map("uid", u.get("id"), "kind", kind, "refId", refId, "type", (long) type, "time", t));
	}

	private static final Pattern AT = Pattern.compile("@([^\\s@:：,，]{1,20})");

	/** Notices to the users named with @ in a text. */
	static void mentions(Store db, Map<String, Object> me, String text, String kind, Map<String, Object> thing) {
		Matcher m = AT.matcher(Store.str(text));
		while (m.find()) {
			Map<String, Object> u = db.first("users", "name", m.group(1));
			if (u != null) {
				Im.notice(db, Store.num(u.get("id")), me, 0x9001, me.get("name") + " 提到了你：" + text,
						Store.map("group", "at", "d_type", kind, "d_id", thing.get("id"), "d_operType", "at"));
			}
		}
	}

	static long votes(Store db, String kind, Map<String, Object> x, long type) {
		return db.count("votes", "kind", kind, "refId", x.get("id"), "type", type);
	}

	static long myVote(Store db, String kind, Map<String, Object> x, Map<String, Object> me) {
		if (me == null) {
			return 0;
		}
		Map<String, Object> v = db.first("votes", "kind", kind, "refId", x.get("id"), "uid", me.get("id"));
		return v == null ? 0 : Store.num(v.get("type"));
	}

	static void vote(Store db, Map<String, Object> me, String kind, Map<String, Object> x, int type) {
		if (type != 1 && type != -1) {
			throw new Req.Fail(3005, "投票类型错误");
		}
		if (Store.num(x.get("uid")) == Store.num(me.get("id"))) {
			throw new Req.Fail(3009, "不能给自己投票");
		}
		if (myVote(db, kind, x, me) != 0) {
			throw new Req.Fail(3006, "你已经投过票了");
		}
		db.insert("votes", Store.map("uid", me.get("id"), "kind", kind, "refId", x.get("id"), "owner", type == 1 ? x.get("uid") : 0L,
				"type", (long) type));
		if (type == 1) {
			Im.notice(db, Store.num(x.get("uid")), me, 0x9004, me.get("name") + " 赞了你的" + ("share".equals(kind) ? "动态"
					: "answer".equals(kind) ? "回答" : "问题"), Store.map("group", "vote", "d_type", kind, "d_id", x.get("id"),
					"d_operType", "vote"));
		}
	}

	/** Users of vote or forward rows: {id, name, img, createTimeDiff[, source]}. */
	static List<Map<String, Object>> people(Store db, List<Map<String, Object>> rows, boolean source) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : Store.newest(rows)) {
			Map<String, Object> b = Accounts.brief(db, Store.num(v.get("uid")));
			b.put("createTimeDiff", ago(Store.num(v.get("ctime"))));
			if (source) {
				b.put("source", Store.str(v.get("source")));
			}
			out.add(b);
		}
		return out;
	}

	private static String platform(int to) {
		switch (to) {
		case 0: return "新浪微博";
		case 1: return "短信";
		case 3: return "微信朋友圈";
		case 4: return "QQ空间";
		case 5: return "QQ好友";
		case 2: case 6: return "微信好友";
		default: return "电子圈";
		}
	}

	// ------------------------------------------------------------ shares

	static List<Map<String, Object>> shares(Store db) {
		return Store.newest(db.table("shares"));
	}

	static Map<String, Object> share(Store db, long id) {
		Map<String, Object> s = db.byId("shares", id);
		if (s == null) {
			throw new Req.Fail(3001, "该动态不存在或已删除");
		}
		return s;
	}

	static long heat(Store db, Map<String, Object> s) {
		return db.count("comments", "kind", "share", "refId", s.get("id")) * 2 + db.count("forwards", "kind", "share", "refId", s.get("id"))
				+ votes(db, "share", s, 1);
	}

	private static Object createShare(Req q) {
		Map<String, Object> me = q.me();
		String title = q.s("title").trim();
		String imgs = q.s("content").trim();
		long forwardId = q.l("forwardId", 0);
		String forwardType = q.s("forwardType");
		if (title.isEmpty() && imgs.isEmpty() && forwardId <= 0) {
			throw new Req.Fail(3007, "内容不能为空");
		}
		if (forwardId > 0 && !original(q.db, forwardType, forwardId)) {
			throw new Req.Fail(3001, "转发的内容不存在或已删除");
		}
		for (String i : imgs.split(",")) {
			if (!i.isEmpty() && !Uploads.files(q.db).containsKey(i)) {
				throw new Req.Fail(3008, "图片未上传：" + i);
			}
		}
		Map<String, Object> s = q.db.insert("shares", Store.map("id", q.db.nextId("post"), "uid", me.get("id"), "title", title, "imgs",
				imgs, "ctype", q.l("ctype", 5), "forwardId", forwardId, "forwardType", forwardId > 0 ? forwardType : "", "currentId",
				q.l("currentId", 0), "lon", q.d("lon", 0), "lat", q.d("lat", 0), "tags", tags(title), "gid", 0L));
		if (forwardId > 0) {
			q.db.insert("forwards", Store.map("uid", me.get("id"), "kind", forwardType, "refId", forwardId, "source", "电子圈"));
		}
		event(q.db, me, "share", s.get("id"), 7);
		mentions(q.db, me, title, "share", s);
		return Req.data(s.get("id"));
	}

	private static boolean original(Store db, String type, long id) {
		switch (type) {
		case "share": return db.byId("shares", id) != null;
		case "question": return db.byId("questions", id) != null || db.byId("answers", id) != null;
		case "party": return db.byId("parties", id) != null;
		case "job": return db.byId("jobs", id) != null;
		case "group-share": return db.byId("gshares", id) != null;
		default: return false;
		}
	}

	/** A share as the share lists read it. */
	static Map<String, Object> shareRow(Store db, Map<String, Object> s) {
		Map<String, Object> u = Accounts.brief(db, Store.num(s.get("uid")));
		Map<String, Object> full = db.byId("users", Store.num(s.get("uid")));
		List<Object> content = rich(Store.str(s.get("title")));
		content.addAll(pictures(s.get("imgs")));
		return Store.map("qid", s.get("id"), "uid", s.get("uid"), "title", s.get("title"), "jsonContent", content, "commentCount",
				(long) db.count("comments", "kind", "share", "refId", s.get("id")), "forwardCount",
				(long) db.count("forwards", "kind", "share", "refId", s.get("id")), "ctime", date(Store.num(s.get("ctime"))),
				"position", full == null ? "" : full.get("position"), "userImage", u.get("img"), "userName", u.get("name"),
				"gender", u.get("gender"), "voteUp", votes(db, "share", s, 1), "voteDn", votes(db, "share", s, -1), "anonymous", 0,
				"ctype", s.get("ctype"), "forwardId", s.get("forwardId"), "forwardType", s.get("forwardType"));
	}

	/** One page of shares, newest first unless the list comes ordered (hot, votes). */
	private static Object shareList(Req q, List<Map<String, Object>> l, boolean ordered) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(l);
		if (!ordered) {
			all.sort((a, b) -> Long.compare(Store.num(b.get("id")), Store.num(a.get("id"))));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : Store.page(all, q.pageIndex(PAGE) * PAGE, PAGE)) {
			rows.add(shareRow(q.db, s));
		}
		return Req.data(rows);
	}

	private static Object shareList(Req q, List<Map<String, Object>> l) {
		return shareList(q, l, false);
	}

	private static Object shareDetail(Req q) {
		Map<String, Object> me = q.meOrNull();
		Map<String, Object> s = share(q.db, q.l("qid", 0));
		Map<String, Object> u = q.db.byId("users", Store.num(s.get("uid")));
		Map<String, Object> creator = Accounts.brief(q.db, Store.num(s.get("uid")));
		creator.put("position", u == null ? "" : u.get("position"));
		creator.put("industry", u == null ? "" : u.get("industry"));
		Map<String, Object> row = shareRow(q.db, s);
		Map<String, Object> question = Store.map("content", pictures(s.get("imgs")), "title", rich(Store.str(s.get("title"))),
				"titleText", s.get("title"), "commentCount", row.get("commentCount"), "forwardCount", row.get("forwardCount"),
				"voteUp", row.get("voteUp"), "voteDn", row.get("voteDn"), "ctime", row.get("ctime"), "forwardId", s.get("forwardId"),
				"forwardType", s.get("forwardType"));
		return Req.data(Store.map("voteType", myVote(q.db, "share", s, me), "createUser", creator, "question", question, "comments",
				comments(q.db, "share", s, q.pageIndex(PAGE))));
	}

	static List<Map<String, Object>> comments(Store db, String kind, Map<String, Object> x, int page) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.page(Store.newest(db.where("comments", "kind", kind, "refId", x.get("id"))), page * PAGE, PAGE)) {
			Map<String, Object> u = Accounts.brief(db, Store.num(c.get("uid")));
			long to = Store.num(c.get("toUserId"));
			out.add(Store.map("cid", c.get("id"), "content", c.get("content"), "ctime", date(Store.num(c.get("ctime"))), "uid",
					c.get("uid"), "userImage", u.get("img"), "userName", u.get("name"), "toUserId", to, "toUserName",
					to > 0 ? Accounts.brief(db, to).get("name") : ""));
		}
		return out;
	}

	private static Object commentShare(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> s = share(q.db, q.l("qid", 0));
		String content = q.need("content", "请填写评论");
		Map<String, Object> c = q.db.insert("comments", Store.map("kind", "share", "refId", s.get("id"), "uid", me.get("id"),
				"content", content, "toUserId", q.l("toUserId", 0), "replyTo", q.l("commentId", 0)));
		commentNotices(q.db, me, s, c, "share", content);
		mentions(q.db, me, content, "share", s);
		return Req.data(c.get("id"));
	}

	private static void commentNotices(Store db, Map<String, Object> me, Map<String, Object> x, Map<String, Object> c, String kind,
			String content) {
		Map<String, Object> extra = Store.map("group", "comment", "d_type", kind, "d_id", x.get("id"), "d_operType", "comment");
		long owner = Store.num(x.get("uid"));
		long to = Store.num(c.get("toUserId"));
		Im.notice(db, owner, me, 0x9005, me.get("name") + " 评论了你：" + content, extra);
		if (to > 0 && to != owner) {
			Im.notice(db, to, me, 0x9005, me.get("name") + " 回复了你：" + content, extra);
		}
	}

	// ------------------------------------------------------------ questions

	static Map<String, Object> question(Store db, long id) {
		Map<String, Object> x = db.byId("questions", id);
		if (x == null) {
			throw new Req.Fail(3001, "该问题不存在或已删除");
		}
		return x;
	}

	static List<Map<String, Object>> questionRows(Store db, List<Map<String, Object>> l) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : l) {
			out.add(Store.map("qid", x.get("id"), "title", x.get("title"), "answerCount", (long) db.count("answers", "qid", x.get("id")),
					"ctime", date(Store.num(x.get("ctime"))), "uid", x.get("uid"), "userName", Accounts.brief(db, Store.num(x.get("uid"))).get("name")));
		}
		return out;
	}

	private static Object questionDetail(Req q) {
		Map<String, Object> me = q.meOrNull();
		Map<String, Object> x = question(q.db, q.l("qid", 0));
		Map<String, Object> u = q.db.byId("users", Store.num(x.get("uid")));
		Map<String, Object> creator = Accounts.brief(q.db, Store.num(x.get("uid")));
		creator.put("position", u == null ? "" : u.get("position"));
		creator.put("industry", u == null ? "" : u.get("industry"));
		List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = q.db.where("answers", "qid", x.get("id"));
		all.sort((a, b) -> Long.compare(votes(q.db, "answer", b, 1), votes(q.db, "answer", a, 1)));
		for (Map<String, Object> a : Store.page(all, q.pageIndex(PAGE) * PAGE, PAGE)) {
			answers.add(answerRow(q.db, a, me));
		}
		boolean answered = me != null && q.db.first("answers", "qid", x.get("id"), "uid", me.get("id")) != null;
		return Req.data(Store.map("createUser", creator, "isAnswered", answered, "question", Store.map("qid", x.get("id"), "title",
				x.get("title"), "content", rich(Store.str(x.get("content"))), "answerCount", (long) all.size(), "ctime",
				date(Store.num(x.get("ctime"))), "tags", x.get("tags"), "voteCount", votes(q.db, "question", x, 1)), "answers", answers));
	}

	static Map<String, Object> answerRow(Store db, Map<String, Object> a, Map<String, Object> me) {
		Map<String, Object> u = Accounts.brief(db, Store.num(a.get("uid")));
		return Store.map("aid", a.get("id"), "uid", a.get("uid"), "content", a.get("content"), "jsonContent",
				rich(Store.str(a.get("content"))), "ctime", date(Store.num(a.get("ctime"))), "userName", u.get("name"), "userImage",
				u.get("img"), "voteCount", votes(db, "answer", a, 1), "voted", myVote(db, "answer", a, me) != 0, "commentCount",
				(long) db.count("comments", "kind", "answer", "refId", a.get("id")));
	}

	private static Object answerDetail(Req q) {
		Map<String, Object> me = q.meOrNull();
		Map<String, Object> a = q.db.byId("answers", q.l("answerId", 0));
		if (a == null) {
			throw new Req.Fail(3001, "该回答不存在或已删除");
		}
		int page = q.pageIndex(PAGE);
		List<Map<String, Object>> cs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : comments(q.db, "answer", a, page)) {
			cs.add(c);
		}
		if (page > 0 && cs.isEmpty()) {
			return Req.ok("data", null);
		}
		Map<String, Object> x = question(q.db, Store.num(a.get("qid")));
		Map<String, Object> u = Accounts.user(q.db, Store.num(a.get("uid")));
		Map<String, Object> j = answerRow(q.db, a, me);
		j.put("userDetail", u.get("detail"));
		j.put("single", u.get("single"));
		j.put("userType", u.get("type"));
		j.put("followUser", me != null && Accounts.follows(q.db, Store.num(me.get("id")), Store.num(u.get("id"))));
		j.put("comments", cs);
		return Req.data(Store.map("question", Store.map("qid", x.get("id"), "title", x.get("title")), "answer", j));
	}

	private static Object inviteList(Req q, int mode) {
		Map<String, Object> me = q.me();
		long myId = Store.num(me.get("id"));
		Map<String, Object> x = question(q.db, q.l("qid", 0));
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		if (mode == 1) {
			for (Map<String, Object> inv : Store.newest(q.db.where("invites", "from", myId))) {
				Map<String, Object> u = q.db.byId("users", Store.num(inv.get("to")));
				if (u != null && !users.contains(u)) {
					users.add(u);
				}
			}
		} else if (mode == 2) {
			for (long f : Accounts.friends(q.db, myId)) {
				users.add(Accounts.user(q.db, f));
			}
		} else {
			String key = q.s("keyword");
			for (Map<String, Object> u : q.db.table("users")) {
				if (Store.num(u.get("id")) != myId && (mode == 3 ? Store.num(u.get("type")) == 1
						|| q.db.count("answers", "uid", u.get("id")) > 0 : !key.isEmpty() && Store.str(u.get("name")).contains(key))) {
					users.add(u);
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : users) {
			if (Store.num(u.get("id")) == Store.num(x.get("uid"))) {
				continue;
			}
			Map<String, Object> j = Accounts.json(q.db, u, me);
			Map<String, Object> inv = q.db.first("invites", "qid", x.get("id"), "to", u.get("id"));
			Map<String, Object> ans = q.db.first("answers", "qid", x.get("id"), "uid", u.get("id"));
			out.add(Store.map("userId", u.get("id"), "userName", j.get("name"), "userImage", j.get("img"), "inviteStatus",
					ans != null ? 3 : inv != null ? 2 : 1, "answerId", ans == null ? 0L : ans.get("id"), "gender", j.get("gender"),
					"userType", j.get("type"), "position", j.get("position"), "connectionsScore", j.get("connectionsScore"), "industry",
					j.get("industry"), "single", j.get("single")));
		}
		return q.list(out, PAGE);
	}

	private static Object domainList(Req q) {
		Map<String, Object> me = q.meOrNull();
		long domain = q.l("id", 0);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : Store.newest(q.db.table("questions"))) {
			if (domain > 0 && Store.num(x.get("domain")) != domain) {
				continue;
			}
			List<Map<String, Object>> as = q.db.where("answers", "qid", x.get("id"));
			Map<String, Object> last = as.isEmpty() ? null : as.get(as.size() - 1);
			Map<String, Object> who = Accounts.brief(q.db, Store.num((last == null ? x : last).get("uid")));
			out.add(Store.map("qid", x.get("id"), "title", x.get("title"), "answerId", last == null ? 0L : last.get("id"), "answerContent",
					last == null ? "" : last.get("content"), "triggerOperate", last == null ? "提出了问题" : "回答了问题", "triggerUid",
					who.get("id"), "triggerUserImage", who.get("img"), "triggerUserName", who.get("name"), "vote",
					last != null && myVote(q.db, "answer", last, me) != 0, "voteCount", last == null ? 0L : votes(q.db, "answer", last, 1),
					"answerCount", (long) as.size()));
		}
		return q.list(out, PAGE);
	}

	// ------------------------------------------------------------ tags and search

	private static List<Map<String, Object>> hotkeys(Store db) {
		Map<String, long[]> counts = new LinkedHashMap<String, long[]>();
		for (Map<String, Object> x : db.table("questions")) {
			for (String t : Store.str(x.get("tags")).split(" ")) {
				if (!t.isEmpty()) {
					counts.computeIfAbsent(t, k -> new long[3])[0]++;
				}
			}
		}
		for (Map<String, Object> x : db.table("shares")) {
			for (String t : Store.str(x.get("tags")).split(" ")) {
				if (!t.isEmpty()) {
					counts.computeIfAbsent(t, k -> new long[3])[2]++;
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, long[]> e : counts.entrySet()) {
			out.add(Store.map("tagName", e.getKey(), "questionCount", e.getValue()[0], "followCount", e.getValue()[1], "shareCount",
					e.getValue()[2]));
		}
		out.sort((a, b) -> Long.compare(Store.num(b.get("questionCount")) + Store.num(b.get("shareCount")),
				Store.num(a.get("questionCount")) + Store.num(a.get("shareCount"))));
		return out;
	}

	private static List<Map<String, Object>> searchRows(Store db, List<Map<String, Object>> shares, List<Map<String, Object>> questions) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : shares) {
			// ctype: a share's own type (1 to 5), 0 for a question
			out.add(Store.map("qid", s.get("id"), "title", s.get("title"), "ctype", Math.max(1L, Store.num(s.get("ctype"))), "forwardCount",
					(long) db.count("forwards", "kind", "share", "refId", s.get("id")), "voteCount", votes(db, "share", s, 1),
					"commentCount", (long) db.count("comments", "kind", "share", "refId", s.get("id")), "answerCount", 0, "viewCount", 0,
					"hasImage", !Store.str(s.get("imgs")).isEmpty(), "time", Store.num(s.get("ctime"))));
		}
		for (Map<String, Object> x : questions) {
			out.add(Store.map("qid", x.get("id"), "title", x.get("title"), "ctype", 0, "forwardCount",
					(long) db.count("forwards", "kind", "question", "refId", x.get("id")), "voteCount", votes(db, "question", x, 1),
					"commentCount", 0, "answerCount", (long) db.count("answers", "qid", x.get("id")), "viewCount", 0, "hasImage", false,
					"time", Store.num(x.get("ctime"))));
		}
		out.sort((a, b) -> Long.compare(Store.num(b.get("time")), Store.num(a.get("time"))));
		return out;
	}

	// ------------------------------------------------------------ dynamics feed

	private static Object feed(Req q) {
		Map<String, Object> me = q.me();
		long myId = Store.num(me.get("id"));
		int type = q.i("type", 1);
		long from = q.l("fromTime", 0);
		long to = q.l("toTime", 0);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int total = 0;
		long newest = 0;
		long oldest = 0;
		for (Map<String, Object> e : Store.newest(q.db.table("feed"))) {
			long uid = Store.num(e.get("uid"));
			long t = Store.num(e.get("time"));
			if (type == 4 && uid != myId || type == 3 && !Accounts.follows(q.db, myId, uid)) {
				continue;
			}
			if (from > 0 && t <= from || to > 0 && t >= to) {
				continue;
			}
			Map<String, Object> item = item(q.db, e, me);
			if (item == null) {
				continue;
			}
			total++;
			if (items.size() < Math.max(1, q.i("limit", PAGE))) {
				items.add(item);
				newest = Math.max(newest, t);
				oldest = oldest == 0 ? t : Math.min(oldest, t);
			}
		}
		return Req.data(Store.map("fromTime", items.isEmpty() ? to : oldest, "toTime", items.isEmpty() ? from : newest, "total", total,
				"items", items));
	}

	/** One feed event as the feed reads it, or null when its thing is gone. */
	private static Map<String, Object> item(Store db, Map<String, Object> e, Map<String, Object> me) {
		Map<String, Object> u = Accounts.brief(db, Store.num(e.get("uid")));
		Map<String, Object> j = Store.map("ctime", date(Store.num(e.get("time")) * 1000), "groupId", 0L, "groupName", "", "type",
				e.get("type"), "userId", u.get("id"), "userImg", u.get("img"), "userName", u.get("name"), "push", false, "jumpId",
				e.get("refId"));
		long id = Store.num(e.get("refId"));
		Map<String, Object> part;
		switch (Store.str(e.get("kind"))) {
		case "share": {
			Map<String, Object> s = db.byId("shares", id);
			if (s == null) {
				return null;
			}
			List<Object> content = rich(Store.str(s.get("title")));
			content.addAll(pictures(s.get("imgs")));
			part = Store.map("title", s.get("title"), "content", content, "commentCount",
					(long) db.count("comments", "kind", "share", "refId", id), "forwardCount", (long) db.count("forwards", "kind", "share",
					"refId", id), "forwardId", s.get("forwardId"), "forwardType", s.get("forwardType"), "voted",
					myVote(db, "share", s, me) != 0, "voteupCount", votes(db, "share", s, 1));
			break;
		}
		case "question": {
			Map<String, Object> x = db.byId("questions", id);
			if (x == null) {
				return null;
			}
			part = Store.map("title", x.get("title"), "content", rich(Store.str(x.get("content"))), "answerCount",
					(long) db.count("answers", "qid", id), "forwardCount", (long) db.count("forwards", "kind", "question", "refId", id),
					"voted", myVote(db, "question", x, me) != 0, "voteupCount", votes(db, "question", x, 1));
			break;
		}
		case "answer": {
			Map<String, Object> a = db.byId("answers", id);
			Map<String, Object> x = a == null ? null : db.byId("questions", Store.num(a.get("qid")));
			if (x == null) {
				return null;
			}
			j.put("jumpId", x.get("id"));
			part = Store.map("title", x.get("title"), "answerContent", rich(Store.str(a.get("content"))), "answerCount",
					(long) db.count("answers", "qid", x.get("id")), "forwardCount", (long) db.count("forwards", "kind", "question", "refId",
					x.get("id")), "answerId", a.get("id"), "voted", myVote(db, "answer", a, me) != 0, "voteupCount",
					votes(db, "answer", a, 1));
			break;
		}
		case "party":
			part = Parties.feedPart(db, id, me);
			break;
		case "group":
			part = Groups.feedPart(db, id, me);
			if (part != null) {
				j.put("groupId", id);
				j.put("groupName", part.get("groupName"));
			}
			break;
		case "job":
			part = Recruit.feedPart(db, id);
			break;
		default:
			part = null;
		}
		if (part == null) {
			return null;
		}
		j.putAll(part);
		return j;
	}
}
