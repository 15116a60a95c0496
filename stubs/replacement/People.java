/*
 * Server replacement (stub, not part of the app): people on the replacement server. Suggestions
 * (maybe-know from friends of friends, uploaded contacts and Weibo, famous, same industry, active,
 * single, same school), search (simple, advanced, nearby, which also keeps the searcher's place),
 * follow and fan lists, friend requests passed or refused, a user's profile summary and who saw it,
 * endorsements, impressions, invitations from outside, uploaded contacts, notices (delete, mark
 * read) and the crash log.
 */
package replacement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class People {

	static final int PAGE = 20;

	private People() {
	}

	static void routes(Map<String, Server.Handler> r) {
		String s = "/wenda/m/suggestion/suggestionAction!";
		r.put(s + "maybeKnow.action", q -> {
			Map<String, Object> me = q.me();
			int type = q.i("type", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (type == 1) {
				for (Map<String, Object> c : contactMatches(q.db, me)) {
					Map<String, Object> j = suggestion(q.db, (Map<String, Object>) c.get("user"), me);
					j.put("contactName", c.get("userName"));
					j.put("describe", "通讯录好友：" + c.get("userName"));
					out.add(j);
				}
			} else if (type == 2) {
				if (Store.str(me.get("weiboid")).isEmpty() || Store.str(me.get("weiboToken")).isEmpty()) {
					return Store.map("code", 2005, "msg", "新浪微博授权已过期，请重新授权");
				}
				for (Map<String, Object> u : others(q.db, me)) {
					if (!Store.str(u.get("weiboid")).isEmpty()) {
						out.add(suggestion(q.db, u, me));
					}
				}
			} else {
				long myId = Store.num(me.get("id"));
				for (Map<String, Object> u : others(q.db, me)) {
					long id = Store.num(u.get("id"));
					if (Accounts.follows(q.db, myId, id)) {
						continue;
					}
					int common = 0;
					for (long f : Accounts.friends(q.db, id)) {
						if (Accounts.friends(q.db, myId).contains(f)) {
							common++;
						}
					}
					boolean sameCompany = !Store.str(me.get("company")).isEmpty() && Store.str(me.get("company")).equals(u.get("company"));
					boolean sameSchool = !Store.str(me.get("school")).isEmpty() && Store.str(me.get("school")).equals(u.get("school"));
					if (common > 0 || sameCompany || sameSchool || Accounts.follows(q.db, id, myId)) {
						Map<String, Object> j = suggestion(q.db, u, me);
						j.put("describe", common > 0 ? common + "个共同好友" : sameCompany ? "同事" : sameSchool ? "校友" : "关注了你");
						out.add(j);
					}
				}
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", PAGE)));
		});
		r.put(s + "famous.action", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				Map<String, Object> j = suggestion(q.db, u, me);
				j.put("describe", j.get("fansCount") + "个粉丝");
				out.add(j);
			}
			out.sort((a, b) -> Long.compare(Store.num(b.get("fansCount")), Store.num(a.get("fansCount"))));
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", PAGE)));
		});
		r.put(s + "sameIndustryPos.action", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				boolean industry = !Store.str(me.get("industry")).isEmpty() && Store.str(me.get("industry")).equals(u.get("industry"));
				boolean nature = !Store.str(me.get("jobnature")).isEmpty() && Store.str(me.get("jobnature")).equals(u.get("jobnature"));
				if (industry || nature) {
					Map<String, Object> j = suggestion(q.db, u, me);
					j.put("describe", industry ? "同行业" : "同职能");
					out.add(j);
				}
			}
			return Req.data(Store.page(out, q.i("start", 0), q.i("limit", PAGE)));
		});
		r.put(s + "activity.action", q -> Req.data(Store.page(active(q.db, q.me()), q.i("start", 0), q.i("limit", PAGE))));
		r.put(s + "maybeFavorite.action", q -> {
			Map<String, Object> me = q.me();
			int limit = q.i("limit", 3);
			List<Map<String, Object>> famous = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> fav = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				Map<String, Object> j = suggestion(q.db, u, me);
				famous.add(j);
				if (Store.str(me.get("industry")).equals(u.get("industry")) && Store.num(j.get("isFollow")) == 0) {
					Map<String, Object> f = new LinkedHashMap<String, Object>(j);
					f.put("describe", "同行业");
					fav.add(f);
				}
			}
			famous.sort((a, b) -> Long.compare(Store.num(b.get("fansCount")), Store.num(a.get("fansCount"))));
			return Req.data(Store.map("activitylist", Store.page(active(q.db, me), 0, limit), "famouslist", Store.page(famous, 0, limit),
					"favoritelist", Store.page(fav, 0, limit)));
		});
		r.put("/wenda/m/user/search!singlesex.action", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				if (Store.num(u.get("single")) == 1 && Store.num(u.get("gender")) != Store.num(me.get("gender"))) {
					out.add(Accounts.json(q.db, u, me));
				}
			}
			return q.list(out, PAGE);
		});
		r.put("/wenda/m/user/search!same.action", q -> {
			Map<String, Object> me = q.me();
			String field = "school".equals(q.s("queryStr")) ? "school" : q.s("queryStr");
			String key = q.need("searchKey", "请先填写学校");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				if (key.equals(Store.str(u.get(field)))) {
					out.add(Accounts.json(q.db, u, me));
				}
			}
			return q.list(out, PAGE);
		});
		r.put("/wenda/m/user/search!simple.action", q -> {
			Map<String, Object> me = q.me();
			String key = q.need("searchKey", "请输入搜索内容");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				if ((u.get("name") + " " + u.get("company") + " " + u.get("position")).contains(key) || key.equals(u.get("mobile"))
						|| key.equalsIgnoreCase(Store.str(u.get("email")))) {
					out.add(Accounts.json(q.db, u, me));
				}
			}
			return q.list(out, PAGE);
		});
		r.put("/wenda/m/user/search!complex.action", q -> {
			Map<String, Object> me = q.me();
			long gender = q.l("gender", -2);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				if ((gender == -2 || gender == 0 || Store.num(u.get("gender")) == gender) && contains(u, "industry", q.s("industry"))
						&& contains(u, "position", q.s("position")) && contains(u, "jobnature", q.s("jobnature"))) {
					out.add(Accounts.json(q.db, u, me));
				}
			}
			return q.list(out, PAGE);
		});
		r.put("/wenda/m/user/search!near.action", q -> {
			Map<String, Object> me = q.me();
			double lon = q.d("lon", 0);
			double lat = q.d("lat", 0);
			if (lon == 0 && lat == 0) {
				throw new Req.Fail(6001, "无法获取你的位置");
			}
			me.put("lon", lon);
			me.put("lat", lat);
			me.put("locTime", Accounts.now());
			q.db.insert("locations", Store.map("uid", me.get("id"), "lon", lon, "lat", lat));
			long myId = Store.num(me.get("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : others(q.db, me)) {
				if (Store.dbl(u.get("lon")) == 0 && Store.dbl(u.get("lat")) == 0) {
					continue;
				}
				if ("true".equals(q.s("follow")) && !Accounts.follows(q.db, myId, Store.num(u.get("id")))
						|| q.i("single", 0) == 1 && Store.num(u.get("single")) != 1
						|| q.has("gender") && Store.num(u.get("gender")) != q.l("gender", 0)
						|| !contains(u, "position", q.s("position")) || !contains(u, "industry", q.s("industry"))) {
					continue;
				}
				Map<String, Object> j = Accounts.json(q.db, u, me);
				j.put("distant", Math.round(Parties.km(lon, lat, Store.dbl(u.get("lon")), Store.dbl(u.get("lat"))) * 100) / 100.0);
				out.add(j);
			}
			out.sort((a, b) -> Double.compare(Store.dbl(a.get("distant")), Store.dbl(b.get("distant"))));
			return q.list(out, PAGE);
		});
		r.put("/wenda/m/user/follow!list.action", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Store.newest(q.db.where("follows", "from", q.l("toUid", 0)))) {
				out.add(Accounts.json(q.db, Accounts.user(q.db, Store.num(f.get("to"))), me));
			}
			return page(q, out);
		});
		r.put("/wenda/m/user/fans!list.action", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Store.newest(q.db.where("follows", "to", q.l("toUid", 0)))) {
				out.add(Accounts.json(q.db, Accounts.user(q.db, Store.num(f.get("from"))), me));
			}
			return page(q, out);
		});
		r.put("/wenda/m/user/friend!request.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> to = Accounts.user(q.db, q.l("toUid", 0));
			long myId = Store.num(me.get("id"));
			long toId = Store.num(to.get("id"));
			if (myId == toId) {
				throw new Req.Fail(6002, "不能加自己为好友");
			}
			if (Accounts.friends(q.db, myId).contains(toId)) {
				throw new Req.Fail(6003, "你们已经是好友了");
			}
			Map<String, Object> n = Im.notice(q.db, toId, me, 32781, q.has("message") ? q.s("message") : "请求加你为好友",
					Store.map("group", "fans", "d_type", "user", "d_operType", "friend"));
			q.db.insert("friendRequests", Store.map("from", myId, "to", toId, "message", q.s("message"), "notifyId", n.get("notifyId"),
					"status", 0L));
			return Req.ok();
		});
		r.put("/wenda/m/user/friend!add.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> from = Accounts.user(q.db, q.l("toUid", 0));
			Map<String, Object> fr = request(q, from, me);
			fr.put("status", 1L);
			Accounts.befriend(q.db, me, from);
			Im.notice(q.db, Store.num(from.get("id")), me, 32778, me.get("name") + " 同意了你的好友请求",
					Store.map("group", "fans", "d_type", "user", "d_operType", "friend"));
			return Req.ok();
		});
		r.put("/wenda/m/user/friend!refuse.action", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> from = Accounts.user(q.db, q.l("toUid", 0));
			Map<String, Object> fr = request(q, from, me);
			fr.put("status", 2L);
			Im.notice(q.db, Store.num(from.get("id")), me, 0x800B, me.get("name") + " 拒绝了你的好友请求",
					Store.map("group", "fans", "d_type", "user", "d_operType", "friend"));
			return Req.ok();
		});
		r.put("/wenda/m/user/phone.action", q -> {
			Map<String, Object> me = q.me();
			int n = 0;
			for (Object o : Json.arr(q.s("content"))) {
				Map<String, Object> c = (Map<String, Object>) o;
				String phone = Store.str(c.get("phone")).replaceAll("[^0-9]", "").replaceFirst("^86(1\\d{10})$", "$1");
				if (phone.isEmpty()) {
					continue;
				}
				q.db.delete("contacts", "uid", me.get("id"), "phone", phone);
				q.db.insert("contacts", Store.map("uid", me.get("id"), "userName", c.get("userName"), "phone", phone));
				n++;
			}
			return Req.ok("data", Store.map("count", n, "matched", contactMatches(q.db, me).size()));
		});
		r.put("/wenda/m/user/user!list.action", People::profile);
		r.put("/job/api/misc/queryUserBeSeelist.json", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : Store.newest(q.db.where("visits", "to", me.get("id")))) {
				Map<String, Object> u = q.db.byId("users", Store.num(v.get("from")));
				if (u != null) {
					out.add(Store.map("uid", u.get("id"), "type", u.get("type"), "name", u.get("name"), "ctime",
							Feed.ago(Store.num(v.get("ctime"))), "image", Accounts.brief(q.db, Store.num(u.get("id"))).get("img"), "position",
							u.get("position"), "industry", u.get("industry"), "skill_tag", u.get("skill_tag"), "job_category",
							u.get("job_category"), "companyName", u.get("company")));
				}
			}
			int limit = Math.max(1, q.i("limit", PAGE));
			Map<String, Object> m = Req.data(Store.page(out, q.i("pageIndex", 0) * limit, limit));
			m.put("total", (long) out.size());
			return m;
		});
		// endorsements and impressions
		r.put("/job/api/resume/postEndorse.json", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> to = Accounts.user(q.db, q.l("touid", 0));
			String detail = q.need("detail", "请填写推荐内容");
			if (Store.num(to.get("id")) == Store.num(me.get("id"))) {
				throw new Req.Fail(6004, "不能推荐自己");
			}
			q.db.delete("endorses", "from", me.get("id"), "to", to.get("id"));
			q.db.insert("endorses", Store.map("from", me.get("id"), "to", to.get("id"), "detail", detail));
			Im.notice(q.db, Store.num(to.get("id")), me, 0x9006, me.get("name") + " 为你写了推荐：" + detail, link(me.get("name")
					+ " 为你写了推荐：" + detail, "/job/endorse/list?uid=" + to.get("id"), "system", "endorse"));
			return Req.ok();
		});
		r.put("/job/api/resume/getEndorse.json", q -> {
			Map<String, Object> e = q.db.first("endorses", "from", q.myId(), "to", q.l("touid", 0));
			return Req.data(e == null ? null : Store.map("ctime", Feed.date(Store.num(e.get("ctime"))), "detail", e.get("detail"),
					"fromuid", e.get("from")));
		});
		r.put("/job/api/resume/endorseList.json", q -> {
			long uid = q.has("userid") ? q.l("userid", 0) : Recruit.resumeOwner(q.db, q.l("rid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : Store.newest(q.db.where("endorses", "to", uid))) {
				Map<String, Object> u = q.db.byId("users", Store.num(e.get("from")));
				if (u != null) {
					out.add(Store.map("uid", uid, "detail", e.get("detail"), "ctime", Feed.date(Store.num(e.get("ctime"))), "fromUser",
							Json.write(Store.map("id", u.get("id"), "name", u.get("name"), "img", Accounts.brief(q.db, Store.num(u.get("id")))
									.get("img"), "industry", u.get("industry")))));
				}
			}
			return q.list(out, PAGE);
		});
		r.put("/job/api/profile/postImression.json", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> to = Accounts.user(q.db, q.l("targetuid", 0));
			String tag = q.need("tag", "请填写印象");
			for (String t : tag.split("[,，\\s]+")) {
				if (!t.isEmpty() && q.db.first("impressions", "from", me.get("id"), "to", to.get("id"), "tag", t) == null) {
					q.db.insert("impressions", Store.map("from", me.get("id"), "to", to.get("id"), "tag", t));
				}
			}
			Im.notice(q.db, Store.num(to.get("id")), me, 0x9007, me.get("name") + " 对你的印象：" + tag, link(me.get("name") + " 对你的印象："
					+ tag, "/job/api/profile/userImpressionTags?uid=" + to.get("id"), "system", "impression"));
			return Req.ok();
		});
		r.put("/job/api/profile/userImpressionTags.json", q -> {
			Map<String, Object> u = Accounts.user(q.db, q.l("userId", 0));
			// one entry a writer, newest first, with the writer's tags joined by spaces
			Map<Long, Map<String, Object>> byWriter = new LinkedHashMap<Long, Map<String, Object>>();
			for (Map<String, Object> i : Store.newest(q.db.where("impressions", "to", u.get("id")))) {
				long from = Store.num(i.get("from"));
				Map<String, Object> e = byWriter.get(from);
				if (e == null) {
					Map<String, Object> b = Accounts.brief(q.db, from);
					byWriter.put(from, Store.map("timeStr", Feed.ago(Store.num(i.get("ctime"))), "tag", i.get("tag"), "userInfo",
							Store.map("id", b.get("id"), "img", b.get("img"), "name", b.get("name"))));
				} else {
					e.put("tag", e.get("tag") + " " + i.get("tag"));
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(byWriter.values());
			Map<String, Object> b = Accounts.brief(q.db, Store.num(u.get("id")));
			return Req.data(Store.map("userInfo", Store.map("name", u.get("name"), "detail", u.get("detail"), "img", b.get("img")),
					"impressionTags", impressionTags(q.db, Store.num(u.get("id"))), "userTagsList", list));
		});
		r.put("/job/api/profile/inviteFriendsList.json", q -> inviteFriends(q, ""));
		r.put("/job/api/profile/inviteSearchList.json", q -> inviteFriends(q, q.s("keyword")));
		r.put("/job/api/resume/inviteEndorseMulti.json", q -> inviteMulti(q, 1));
		r.put("/job/api/profile/inviteImpressionMulti.json", q -> inviteMulti(q, 2));
		// notices and logs
		r.put("/wenda/m/notify/notify!remove.action", q -> {
			Map<String, Object> me = q.me();
			int n = 0;
			for (Object id : Json.arr(q.s("notifyIds"))) {
				for (Map<String, Object> m : q.db.where("msgs", "owner", me.get("id"), "type", 5L)) {
					if (Store.num(((Map<String, Object>) m.get("content")).get("notifyId")) == Store.num(id)) {
						m.put("status", 3L);
						n++;
					}
				}
			}
			return Req.ok("data", n);
		});
		r.put("/push/status/update", q -> {
			Map<String, Object> me = q.me();
			long status = q.l("status", 2);
			for (String seq : q.s("msgSeq").split(",")) {
				Map<String, Object> m = seq.isEmpty() ? null : q.db.first("msgs", "owner", me.get("id"), "seq", Store.num(seq));
				if (m != null && Store.num(m.get("status")) < status) {
					m.put("status", status);
				}
			}
			return Req.ok();
		});
		r.put("/job/api/misc/reportError.json", q -> {
			String trace = q.need("stackTrace", "没有日志内容");
			Map<String, Object> me = q.meOrNull();
			q.db.insert("errorLogs", Store.map("uid", me == null ? 0L : me.get("id"), "stackTrace", trace, "device", q.s("__dm"),
					"version", q.s("version")));
			Server.log("crash log received (" + trace.length() + " chars)");
			return Req.ok();
		});
	}

	static List<Map<String, Object>> others(Store db, Map<String, Object> me) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : db.table("users")) {
			if (u != me) {
				out.add(u);
			}
		}
		return out;
	}

	private static boolean contains(Map<String, Object> u, String field, String want) {
		return want == null || want.trim().isEmpty() || Store.str(u.get(field)).contains(want.trim());
	}

	private static Object page(Req q, List<Map<String, Object>> out) {
		int limit = Math.max(1, q.i("limit", PAGE));
		return Req.data(Store.page(out, q.i("pageIndex", 0) * limit, limit));
	}

	private static Map<String, Object> suggestion(Store db, Map<String, Object> u, Map<String, Object> me) {
		Map<String, Object> j = Accounts.json(db, u, me);
		j.put("describe", "");
		j.put("contactName", "");
		return j;
	}

	/** Users ordered by their latest feed event. */
	private static List<Map<String, Object>> active(Store db, Map<String, Object> me) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Long> seen = new ArrayList<Long>();
		for (Map<String, Object> e : Store.newest(db.table("feed"))) {
			long uid = Store.num(e.get("uid"));
			Map<String, Object> u = db.byId("users", uid);
			if (u != null && u != me && !seen.contains(uid)) {
				seen.add(uid);
				out.add(suggestion(db, u, me));
			}
		}
		return out;
	}

	/** Uploaded contacts of a user whose phone numbers belong to users: {userName, phone, user}. */
	static List<Map<String, Object>> contactMatches(Store db, Map<String, Object> me) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.where("contacts", "uid", me.get("id"))) {
			Map<String, Object> u = db.first("users", "mobile", c.get("phone"));
			if (u != null && u != me) {
				out.add(Store.map("userName", c.get("userName"), "phone", c.get("phone"), "user", u));
			}
		}
		return out;
	}

	private static Map<String, Object> request(Req q, Map<String, Object> from, Map<String, Object> me) {
		Map<String, Object> fr = null;
		for (Map<String, Object> x : q.db.where("friendRequests", "from", from.get("id"), "to", me.get("id"), "status", 0L)) {
			fr = x;
		}
		if (fr == null) {
			throw new Req.Fail(6005, "该好友请求已处理或不存在");
		}
		return fr;
	}

	static List<Map<String, Object>> impressionTags(Store db, long uid) {
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		for (Map<String, Object> i : db.where("impressions", "to", uid)) {
			counts.merge(Store.str(i.get("tag")), 1L, Long::sum);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Long> e : counts.entrySet()) {
			out.add(Store.map("name", e.getKey(), "count", e.getValue()));
		}
		out.sort((a, b) -> Long.compare(Store.num(b.get("count")), Store.num(a.get("count"))));
		return out;
	}

	/** A user's profile page summary; viewing another user is recorded for "who saw me". */
	private static Object profile(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> u = q.has("toUserId") ? Accounts.user(q.db, q.l("toUserId", 0))
				: q.has("name") ? q.db.first("users", "name", q.s("name")) : me;
		if (u == null) {
			throw new Req.Fail(2001, "用户不存在");
		}
		long uid = Store.num(u.get("id"));
		if (uid != Store.num(me.get("id"))) {
			q.db.delete("visits", "from", me.get("id"), "to", uid);
			q.db.insert("visits", Store.map("from", me.get("id"), "to", uid));
		}
		List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : Store.page(Store.newest(q.db.where("shares", "uid", uid)), 0, 3)) {
			Map<String, Object> row = Feed.shareRow(q.db, s);
			shares.add(Store.map("qid", s.get("id"), "voteUp", row.get("voteUp"), "voteDn", row.get("voteDn"), "commentCount",
					row.get("commentCount"), "forwardCount", row.get("forwardCount"), "title", s.get("title"), "ctime", row.get("ctime"),
					"userName", row.get("userName"), "jsonContent", Feed.pictures(s.get("imgs"))));
		}
		List<Map<String, Object>> asked = Feed.questionRows(q.db, Store.page(Store.newest(q.db.where("questions", "uid", uid)), 0, 1));
		List<Map<String, Object>> answered = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> answers = Store.newest(q.db.where("answers", "uid", uid));
		if (!answers.isEmpty()) {
			Map<String, Object> x = q.db.byId("questions", Store.num(answers.get(0).get("qid")));
			if (x != null) {
				answered = Feed.questionRows(q.db, java.util.Collections.singletonList(x));
			}
		}
		List<Map<String, Object>> parties = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : Store.page(Store.newest(q.db.where("parties", "uid", uid)), 0, 1)) {
			parties.add(Store.map("id", p.get("id"), "ac", (long) q.db.count("applies", "pid", p.get("id"), "status", 1L), "img", p.get("img"),
					"status", p.get("status"), "title", p.get("title")));
		}
		List<Long> answeredQs = new ArrayList<Long>();
		for (Map<String, Object> a : answers) {
			if (!answeredQs.contains(Store.num(a.get("qid")))) {
				answeredQs.add(Store.num(a.get("qid")));
			}
		}
		return Req.data(Store.map("shareCount", (long) q.db.count("shares", "uid", uid), "askQuestionCount",
				(long) q.db.count("questions", "uid", uid), "answerQuestionCount", (long) answeredQs.size(), "partyCount",
				(long) q.db.count("parties", "uid", uid), "publishJobInfoCount", (long) q.db.count("jobs", "uid", uid), "impressionTags",
				impressionTags(q.db, uid), "shareList", shares, "askQuestionList", asked, "answerQuestionList", answered, "partyList",
				parties));
	}

	/** Friends to invite to endorse (type 1) or give an impression (type 2). */
	private static Object inviteFriends(Req q, String key) {
		Map<String, Object> me = q.me();
		int type = q.i("type", 1);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (long f : Accounts.friends(q.db, Store.num(me.get("id")))) {
			Map<String, Object> u = Accounts.user(q.db, f);
			if (!key.isEmpty() && !Store.str(u.get("name")).contains(key)) {
				continue;
			}
			Map<String, Object> j = Accounts.json(q.db, u, me);
			j.put("invited", q.db.first("endorseInvites", "from", me.get("id"), "to", f, "type", (long) type) != null);
			j.put("executed", q.db.first(type == 1 ? "endorses" : "impressions", "from", f, "to", me.get("id")) != null);
			out.add(j);
		}
		return q.list(out, PAGE);
	}

	/** Notice fields for a text that links to a page of the app (opened by its link routes). */
	private static Map<String, Object> link(String text, String path, String group, String operType) {
		String url = "http://www.sample-app.example" + path;
		return Store.map("group", group, "d_type", "user", "d_operType", operType, "dourl", url, "html", "<a href=\"" + url + "\">"
				+ text + "</a>");
	}

	private static Object inviteMulti(Req q, int type) {
		Map<String, Object> me = q.me();
		int n = 0;
		for (String id : q.s("inviteuids").split("[,\\s]+")) {
			Map<String, Object> u = id.trim().isEmpty() ? null : q.db.byId("users", Store.num(id));
			if (u == null || u == me) {
				continue;
			}
			q.db.insert("endorseInvites", Store.map("from", me.get("id"), "to", u.get("id"), "type", (long) type));
			String text = me.get("name") + (type == 1 ? " 邀请你为他写推荐" : " 邀请你评价对他的印象");
			Im.notice(q.db, Store.num(u.get("id")), me, 0x9008, text, link(text, (type == 1 ? "/job/endorse/write?uid="
					: "/user/impression/write?uid=") + me.get("id"), "invited", type == 1 ? "endorse" : "impression"));
			n++;
		}
		if (n == 0) {
			throw new Req.Fail(6006, "请选择要邀请的好友");
		}
		return Req.ok();
	}
}
