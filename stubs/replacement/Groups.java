/*
 * Server replacement (stub, not part of the app): groups (circles) on the replacement server.
 * Privacy 10 open, 20 invitation only, 30 join on review; roles 2 owner, 1 admin, 0 member,
 * -1 not a member. Creation, avatar, editing, my/suggested/searched groups, joining (directly, on
 * invitation, by application and review), members and removal, exit and break-up, group shares
 * ("topics") with agrees, comments and replies, broadcasts, and invitations (friends, follows,
 * fans, uploaded contacts, Weibo-bound users).
 */
package replacement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Groups {

	static final int PAGE = 20;

	private Groups() {
	}

	static void routes(Map<String, Server.Handler> r) {
		String g = "/wenda/m/group";
		r.put(g + "/types.htm", q -> Req.data(Server.ref("groupTypes")));
		r.put(g + "/hotkey.htm", q -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Object k : Server.<List<Object>> ref("groupHotkeys")) {
				out.add(Store.map("name", k));
			}
			return Req.data(out);
		});
		r.put("/wenda/m/constants.action", q -> {
			StringBuilder b = new StringBuilder();
			for (Object o : Server.<List<Object>> ref("groupDefaultImages")) {
				b.append(b.length() > 0 ? "," : "").append(o);
			}
			return Req.data(Store.map("group_default_image", b.toString()));
		});
		r.put(g + "/create.htm", Groups::create);
		r.put(g + "/upimg.htm", q -> {
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), true);
			String img = q.need("img", "请选择头像");
			if (!Uploads.files(q.db).containsKey(img) && !Server.<List<Object>> ref("groupDefaultImages").contains(img)) {
				throw new Req.Fail(5001, "头像未上传：" + img);
			}
			x.put("img", img);
			return Req.ok();
		});
		r.put(g + "/editcol.htm", q -> {
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), true);
			String field = q.s("field");
			String value = q.s("value").trim();
			if (!"name".equals(field) && !"detail".equals(field)) {
				throw new Req.Fail(5002, "不能修改：" + field);
			}
			if ("name".equals(field)) {
				if (value.isEmpty()) {
					throw new Req.Fail(5003, "名称不能为空");
				}
				Map<String, Object> o = q.db.first("groups", "name", value);
				if (o != null && o != x) {
					throw new Req.Fail(5004, "该名称已被使用");
				}
			}
			x.put(field, value);
			return Req.ok();
		});
		r.put(g + "/my.htm", q -> {
			long me = q.myId();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Store.newest(q.db.where("gmembers", "uid", me))) {
				Map<String, Object> x = q.db.byId("groups", Store.num(m.get("gid")));
				if (x != null) {
					l.add(x);
				}
			}
			return groupList(q, l);
		});
		r.put(g + "/suggest.htm", q -> {
			Map<String, Object> me = q.me();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.newest(q.db.table("groups"))) {
				if (role(q.db, x, me) < 0 && Store.num(x.get("privacy")) != 20) {
					l.add(x);
				}
			}
			l.sort((a, b) -> Long.compare(q.db.count("gmembers", "gid", b.get("id")), q.db.count("gmembers", "gid", a.get("id"))));
			return groupList(q, l);
		});
		r.put(g + ".htm", q -> {
			String key = q.s("keyword").trim();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.newest(q.db.table("groups"))) {
				if (Store.num(x.get("privacy")) != 20 && (key.isEmpty() || (x.get("name") + " " + x.get("detail") + " " + x.get("typeName"))
						.contains(key))) {
					l.add(x);
				}
			}
			return groupList(q, l);
		});
		r.put(g + "/detail.htm", q -> Req.data(json(q.db, group(q.db, q.l("id", 0)), q.me(), true)));
		r.put(g + "/join.htm", Groups::join);
		r.put(g + "/applys.htm", q -> {
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), false);
			long status = q.l("status", -1);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Store.newest(q.db.where("gapplies", "gid", x.get("id")))) {
				if (status >= 0 && Store.num(a.get("status")) != status && !(status == 1 && Store.num(a.get("status")) == 2)) {
					continue;
				}
				out.add(Store.map("uid", a.get("uid"), "status", a.get("status"), "source", a.get("source"), "msg", a.get("msg"), "item",
						item(q.db, Store.num(a.get("uid")), q.me())));
			}
			return paged(q, out);
		});
		r.put(g + "/auth.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), false);
			boolean pass = q.i("pass", 0) == 1;
			int n = 0;
			for (String u : q.s("uids").split(",")) {
				Map<String, Object> a = q.db.first("gapplies", "gid", x.get("id"), "uid", Store.num(u), "status", 0L);
				if (a == null) {
					continue;
				}
				a.put("status", pass ? 1L : 2L);
				n++;
				if (pass) {
					addMember(q.db, x, Accounts.user(q.db, Store.num(u)), 0);
				}
				Im.notice(q.db, Store.num(u), me, pass ? 0xB001 : 0xB002, pass ? "你已加入圈子“" + x.get("name") + "”"
						: "你加入圈子“" + x.get("name") + "”的申请被拒绝", notice(x));
			}
			if (n == 0) {
				throw new Req.Fail(5005, "没有待处理的申请");
			}
			return Req.ok();
		});
		r.put(g + "/members.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			String key = q.s("keyword").trim();
			List<Map<String, Object>> members = new ArrayList<Map<String, Object>>(q.db.where("gmembers", "gid", x.get("id")));
			members.sort((a, b) -> Long.compare(Store.num(b.get("role")), Store.num(a.get("role"))));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : members) {
				Map<String, Object> u = q.db.byId("users", Store.num(m.get("uid")));
				if (u != null && (key.isEmpty() || Store.str(u.get("name")).contains(key))) {
					out.add(Store.map("uid", m.get("uid"), "role", m.get("role"), "user", item(q.db, Store.num(m.get("uid")), me)));
				}
			}
			return paged(q, out);
		});
		r.put(g + "/kick.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), false);
			long myRole = role(q.db, x, me);
			int n = 0;
			for (String u : q.s("uids").split(",")) {
				Map<String, Object> m = q.db.first("gmembers", "gid", x.get("id"), "uid", Store.num(u));
				if (m == null || Store.num(m.get("role")) >= myRole) {
					continue;
				}
				q.db.table("gmembers").remove(m);
				n++;
				Im.notice(q.db, Store.num(u), me, 0xB003, "你已被移出圈子“" + x.get("name") + "”", notice(x));
			}
			if (n == 0) {
				throw new Req.Fail(5006, "没有可移除的成员");
			}
			return Req.ok();
		});
		r.put(g + "/exit.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			long role = role(q.db, x, me);
			if (role == 2) {
				throw new Req.Fail(5007, "圈主不能退出，只能解散圈子");
			}
			if (role < 0) {
				throw new Req.Fail(5008, "你不是该圈子的成员");
			}
			q.db.delete("gmembers", "gid", x.get("id"), "uid", me.get("id"));
			return Req.ok();
		});
		r.put(g + "/disband.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			if (role(q.db, x, me) != 2) {
				throw new Req.Fail(5009, "只有圈主可以解散圈子");
			}
			for (Map<String, Object> m : q.db.where("gmembers", "gid", x.get("id"))) {
				Im.notice(q.db, Store.num(m.get("uid")), me, 0xB004, "圈子“" + x.get("name") + "”已解散", notice(x));
			}
			q.db.delete("gmembers", "gid", x.get("id"));
			q.db.delete("feed", "kind", "group", "refId", x.get("id"));
			q.db.table("groups").remove(x);
			return Req.ok();
		});
		r.put(g + "/invite.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			if (role(q.db, x, me) < 0) {
				throw new Req.Fail(5008, "你不是该圈子的成员");
			}
			int n = 0;
			for (String u : q.s("uids").split(",")) {
				Map<String, Object> to = q.db.byId("users", Store.num(u));
				if (to == null || role(q.db, x, to) >= 0) {
					continue;
				}
				q.db.delete("gapplies", "gid", x.get("id"), "uid", to.get("id"));
				q.db.insert("gapplies", Store.map("gid", x.get("id"), "uid", to.get("id"), "type", 1L, "status", 0L, "source", "邀请",
						"msg", me.get("name") + " 邀请你加入", "from", me.get("id")));
				Im.notice(q.db, Store.num(to.get("id")), me, 0xB005, me.get("name") + " 邀请你加入圈子“" + x.get("name") + "”", notice(x));
				n++;
			}
			if (n == 0) {
				throw new Req.Fail(5010, "没有可邀请的人");
			}
			return Req.ok();
		});
		r.put(g + "/friend.htm", q -> inviteCandidates(q, 1));
		r.put(g + "/follow.htm", q -> inviteCandidates(q, 2));
		r.put(g + "/fans.htm", q -> inviteCandidates(q, 3));
		r.put(g + "/phone.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : q.db.where("contacts", "uid", me.get("id"))) {
				Map<String, Object> u = q.db.first("users", "mobile", c.get("phone"));
				if (u == me) {
					continue;
				}
				// a contact with no account: id 0, invited once an SMS invitation was reported
				Map<String, Object> it = u == null ? Store.map("id", 0L, "type", 0L, "userType", 0L, "name", c.get("userName"))
						: item(q.db, Store.num(u.get("id")), me);
				it.put("mobile", c.get("phone"));
				long id = u != null ? invited(q.db, x, u)
						: q.db.first("inviteLogs", "uid", me.get("id"), "inviteBy", 1L, "inviteUser", c.get("phone")) == null ? 0 : 1;
				out.add(Store.map("id", id, "aliasName", c.get("userName"), "weiboUid", "", "item", it));
			}
			return pagedList(q, out);
		});
		r.put(g + "/sina.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("id", 0));
			if (Store.str(me.get("weiboid")).isEmpty()) {
				return Store.map("code", 2005, "msg", "请先绑定新浪微博");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : q.db.table("users")) {
				if (u != me && !Store.str(u.get("weiboid")).isEmpty()) {
					out.add(Store.map("id", invited(q.db, x, u), "aliasName", u.get("weiboName"), "weiboUid", u.get("weiboid"), "item",
							item(q.db, Store.num(u.get("id")), me)));
				}
			}
			return pagedList(q, out);
		});
		r.put(g + "/broadcast.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = admin(q, group(q.db, q.l("id", 0)), false);
			String content = q.need("content", "请填写通知内容");
			q.db.insert("gshares", Store.map("id", q.db.nextId("gshare"), "gid", x.get("id"), "uid", me.get("id"), "type", -1L, "detail",
					content, "img", "", "forward", -1L));
			for (Map<String, Object> m : q.db.where("gmembers", "gid", x.get("id"))) {
				Im.notice(q.db, Store.num(m.get("uid")), me, 0xB006, "圈子“" + x.get("name") + "”通知：" + content, notice(x));
			}
			return Req.ok();
		});
		// group shares ("topics")
		r.put("/wenda/m/g/share.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("gid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Store.page(Store.newest(q.db.where("gshares", "gid", x.get("id"))), q.i("start", 0), PAGE)) {
				out.add(topic(q.db, t, me, q.i("agreecount", 5)));
			}
			return Req.data(out);
		});
		r.put("/wenda/m/g/share/create.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> x = group(q.db, q.l("share.gid", 0));
			if (role(q.db, x, me) < 0) {
				throw new Req.Fail(5008, "你不是该圈子的成员");
			}
			String detail = q.s("share.detail").trim();
			String imgs = q.s("share.img").trim();
			if (detail.isEmpty() && imgs.isEmpty()) {
				throw new Req.Fail(3007, "内容不能为空");
			}
			Map<String, Object> t = q.db.insert("gshares", Store.map("id", q.db.nextId("gshare"), "gid", x.get("id"), "uid", me.get("id"),
					"type", 0L, "detail", detail, "img", imgs, "forward", q.l("share.forward", 1)));
			if (q.i("sync", 0) == 1) {
				Map<String, Object> s = q.db.insert("shares", Store.map("id", q.db.nextId("post"), "uid", me.get("id"), "title", detail,
						"imgs", imgs, "ctype", 5L, "forwardId", 0L, "forwardType", "", "currentId", 0L, "lon", 0.0, "lat", 0.0, "tags",
						Feed.tags(detail), "gid", x.get("id")));
				Feed.event(q.db, me, "share", s.get("id"), 7);
			}
			Feed.mentions(q.db, me, detail, "group-share", t);
			return Req.data(t.get("id"));
		});
		r.put("/wenda/m/g/share/detail.htm", q -> Req.data(topic(q.db, gshare(q.db, q.l("tid", 0)), q.me(), 20)));
		r.put("/wenda/m/g/share/del.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			Map<String, Object> x = group(q.db, Store.num(t.get("gid")));
			if (Store.num(t.get("uid")) != Store.num(me.get("id")) && role(q.db, x, me) < 1) {
				throw new Req.Fail(3004, "只能删除自己发布的内容");
			}
			q.db.table("gshares").remove(t);
			q.db.delete("gcomments", "tid", t.get("id"));
			return Req.ok();
		});
		r.put("/wenda/m/g/share/agree.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			if (q.db.first("gagrees", "tid", t.get("id"), "uid", me.get("id")) != null) {
				throw new Req.Fail(3006, "你已经赞过了");
			}
			q.db.insert("gagrees", Store.map("tid", t.get("id"), "uid", me.get("id")));
			q.db.insert("votes", Store.map("uid", me.get("id"), "kind", "group-share", "refId", t.get("id"), "owner", t.get("uid"), "type", 1L));
			Im.notice(q.db, Store.num(t.get("uid")), me, 0x9004, me.get("name") + " 赞了你的圈子动态", Store.map("group", "vote",
					"d_type", "group-share", "d_id", t.get("id"), "d_operType", "vote"));
			return Req.ok();
		});
		r.put("/wenda/m/g/share/comment.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			return Req.data(comment(q.db, me, t, q.need("content", "请填写评论"), 0L).get("id"));
		});
		r.put("/wenda/m/g/share/reply.htm", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> c = q.db.byId("gcomments", q.l("cid", 0));
			if (c == null) {
				throw new Req.Fail(3001, "该评论不存在或已删除");
			}
			Map<String, Object> t = gshare(q.db, Store.num(c.get("tid")));
			return Req.data(comment(q.db, me, t, q.need("content", "请填写回复"), c.get("id")).get("id"));
		});
		r.put("/wenda/m/g/share/agrees.htm", q -> {
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Store.newest(q.db.where("gagrees", "tid", t.get("id")))) {
				out.add(listRow(q.db, a, q.me(), "", 0L, ""));
			}
			return pagedList(q, out);
		});
		r.put("/wenda/m/g/share/forwards.htm", q -> {
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Store.newest(q.db.where("forwards", "kind", "group-share", "refId", t.get("id")))) {
				out.add(listRow(q.db, f, q.me(), "", 0L, Store.str(f.get("source"))));
			}
			return pagedList(q, out);
		});
		r.put("/wenda/m/g/share/comments.htm", q -> {
			Map<String, Object> t = gshare(q.db, q.l("tid", 0));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			int floor = 0;
			for (Map<String, Object> c : q.db.where("gcomments", "tid", t.get("id"))) {
				Map<String, Object> row = listRow(q.db, c, q.me(), Store.str(c.get("content")), c.get("id"), "");
				row.put("floor", ++floor);
				out.add(row);
			}
			return pagedList(q, Store.newest(out));
		});
	}

	static Map<String, Object> group(Store db, long id) {
		Map<String, Object> x = db.byId("groups", id);
		if (x == null) {
			throw new Req.Fail(5011, "该圈子不存在或已解散");
		}
		return x;
	}

	static Map<String, Object> gshare(Store db, long id) {
		Map<String, Object> t = db.byId("gshares", id);
		if (t == null) {
			throw new Req.Fail(3001, "该动态不存在或已删除");
		}
		return t;
	}

	static long role(Store db, Map<String, Object> x, Map<String, Object> u) {
		Map<String, Object> m = u == null ? null : db.first("gmembers", "gid", x.get("id"), "uid", u.get("id"));
		return m == null ? -1 : Store.num(m.get("role"));
	}

	private static Map<String, Object> admin(Req q, Map<String, Object> x, boolean ownerOnly) {
		long role = role(q.db, x, q.me());
		if (role < (ownerOnly ? 2 : 1)) {
			throw new Req.Fail(5012, ownerOnly ? "只有圈主可以修改" : "只有圈主和管理员可以操作");
		}
		return x;
	}

	private static Map<String, Object> notice(Map<String, Object> x) {
		return Store.map("group", "invited", "d_type", "group", "d_id", x.get("id"), "d_name", x.get("name"), "d_img", x.get("img"));
	}

	static void addMember(Store db, Map<String, Object> x, Map<String, Object> u, long role) {
		if (role(db, x, u) < 0) {
			db.insert("gmembers", Store.map("gid", x.get("id"), "uid", u.get("id"), "role", role));
			Feed.event(db, u, "group", x.get("id"), role == 2 ? 21 : 20);
		}
	}

	private static long invited(Store db, Map<String, Object> x, Map<String, Object> u) {
		if (role(db, x, u) >= 0) {
			return 1;
		}
		Map<String, Object> a = db.first("gapplies", "gid", x.get("id"), "uid", u.get("id"), "type", 1L);
		return a == null ? 0 : Store.num(a.get("id"));
	}

	private static Object create(Req q) {
		Map<String, Object> me = q.me();
		String name = q.need("name", "请填写圈子名称");
		long privacy = q.l("privacy", 0);
		if (privacy != 10 && privacy != 20 && privacy != 30) {
			throw new Req.Fail(5013, "请选择加入方式");
		}
		long type = q.l("type", 0);
		String typeName = null;
		for (Object o : Server.<List<Object>> ref("groupTypes")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> t = (Map<String, Object>) o;
			if (Store.num(t.get("id")) == type) {
				typeName = Store.str(t.get("name"));
			}
		}
		if (typeName == null) {
			throw new Req.Fail(5014, "请选择圈子类型");
		}
		if (q.db.first("groups", "name", name) != null) {
			throw new Req.Fail(5004, "该名称已被使用");
		}
		List<Object> imgs = Server.ref("groupDefaultImages");
		Map<String, Object> x = q.db.insert("groups", Store.map("name", name, "detail", q.s("detail"), "privacy", privacy, "type", type,
				"typeName", typeName, "cuid", me.get("id"), "img", imgs.get((int) (q.db.table("groups").size() % imgs.size())), "lon",
				q.d("lon", 0), "lat", q.d("lat", 0)));
		addMember(q.db, x, me, 2);
		return Req.data(Store.map("gid", x.get("id")));
	}

	private static Object join(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> x = group(q.db, q.l("id", 0));
		if (role(q.db, x, me) >= 0) {
			throw new Req.Fail(5015, "你已经是该圈子的成员");
		}
		Map<String, Object> invite = q.db.first("gapplies", "gid", x.get("id"), "uid", me.get("id"), "type", 1L, "status", 0L);
		long privacy = Store.num(x.get("privacy"));
		if (invite != null || privacy == 10) {
			if (invite != null) {
				invite.put("status", 1L);
			}
			addMember(q.db, x, me, 0);
			return Req.data(Store.map("allow", true));
		}
		if (privacy == 20) {
			throw new Req.Fail(5016, "该圈子只能通过邀请加入");
		}
		if (q.db.first("gapplies", "gid", x.get("id"), "uid", me.get("id"), "status", 0L) != null) {
			throw new Req.Fail(5017, "你已经申请过了，请等待审核");
		}
		q.db.insert("gapplies", Store.map("gid", x.get("id"), "uid", me.get("id"), "type", 0L, "status", 0L, "source", "申请", "msg",
				q.s("message")));
		for (Map<String, Object> m : q.db.where("gmembers", "gid", x.get("id"))) {
			if (Store.num(m.get("role")) >= 1) {
				Im.notice(q.db, Store.num(m.get("uid")), me, 0xB007, me.get("name") + " 申请加入圈子“" + x.get("name") + "”", notice(x));
			}
		}
		return Req.data(Store.map("allow", false));
	}

	/** The UserItem of the group models. */
	static Map<String, Object> item(Store db, long uid, Map<String, Object> me) {
		Map<String, Object> u = db.byId("users", uid);
		Map<String, Object> j = u == null ? Accounts.brief(db, uid) : Accounts.json(db, u, me);
		long common = 0;
		if (me != null && u != null) {
			List<Long> mine = Accounts.friends(db, Store.num(me.get("id")));
			for (long f : Accounts.friends(db, uid)) {
				if (mine.contains(f)) {
					common++;
				}
			}
		}
		return Store.map("objectId", uid, "id", uid, "name", j.get("name"), "img", j.get("img"), "gender", j.get("gender"), "single",
				j.get("single"), "type", j.get("type"), "userType", j.get("type"), "position", j.get("position"), "detail", j.get("detail"),
				"connectionsScore", j.get("connectionsScore"), "cfrc", common);
	}

	static Map<String, Object> json(Store db, Map<String, Object> x, Map<String, Object> me, boolean full) {
		long role = role(db, x, me);
		Map<String, Object> a = me == null ? null : db.first("gapplies", "gid", x.get("id"), "uid", me.get("id"), "status", 0L);
		long privacy = Store.num(x.get("privacy"));
		Map<String, Object> j = Store.map("id", x.get("id"), "name", x.get("name"), "img", x.get("img"), "detail", x.get("detail"), "cuid",
				x.get("cuid"), "userItem", item(db, Store.num(x.get("cuid")), me), "privacy", privacy, "privacyName", privacy == 10
						? "开放圈" : privacy == 20 ? "邀请圈" : "私密圈", "typeName", x.get("typeName"), "gradeDescription", "",
				"ucnt", (long) db.count("gmembers", "gid", x.get("id")), "sharecnt", (long) db.count("gshares", "gid", x.get("id")),
				"preucnt", (long) db.count("gapplies", "gid", x.get("id"), "status", 0L, "type", 0L), "groupUser", Store.map("uid",
						me == null ? 0L : me.get("id"), "role", role, "user", me == null ? null : item(db, Store.num(me.get("id")), me)),
				"preUserStatus", Store.map("type", a == null ? 0L : a.get("type"), "status", a == null ? -1L : 0L));
		if (full) {
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Store.page(db.where("gmembers", "gid", x.get("id")), 0, 8)) {
				users.add(Store.map("uid", m.get("uid"), "role", m.get("role"), "user", item(db, Store.num(m.get("uid")), me)));
			}
			List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Store.page(Store.newest(db.where("gshares", "gid", x.get("id"))), 0, 3)) {
				topics.add(topic(db, t, me, 3));
			}
			List<Map<String, Object>> bs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Store.newest(db.where("gshares", "gid", x.get("id"), "type", -1L))) {
				bs.add(Store.map("content", t.get("detail")));
			}
			j.put("users", Store.map("total", j.get("ucnt"), "list", users));
			j.put("shares", Store.map("total", j.get("sharecnt"), "list", topics));
			j.put("broadcasts", Store.map("total", (long) bs.size(), "list", bs));
		}
		return j;
	}

	private static Object groupList(Req q, List<Map<String, Object>> l) {
		Map<String, Object> me = q.me();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : Store.page(l, q.i("start", 0), PAGE)) {
			out.add(json(q.db, x, me, true));
		}
		return Req.data(out);
	}

	private static Object paged(Req q, List<Map<String, Object>> all) {
		return Req.data(Store.map("total", (long) all.size(), "list", Store.page(all, q.i("start", 0), PAGE)));
	}

	private static Object pagedList(Req q, List<Map<String, Object>> all) {
		return Req.data(Store.page(all, q.i("start", 0), PAGE));
	}

	static Map<String, Object> topic(Store db, Map<String, Object> t, Map<String, Object> me, int agreeUsers) {
		List<Object> details = Feed.rich(Store.str(t.get("detail")));
		details.addAll(Feed.pictures(t.get("img")));
		List<Map<String, Object>> agrees = db.where("gagrees", "tid", t.get("id"));
		List<Map<String, Object>> au = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : Store.page(Store.newest(agrees), 0, agreeUsers)) {
			au.add(Store.map("item", item(db, Store.num(a.get("uid")), me)));
		}
		Map<String, Object> x = db.byId("groups", Store.num(t.get("gid")));
		return Store.map("tid", t.get("id"), "gid", t.get("gid"), "uid", t.get("uid"), "type", t.get("type"), "description",
				x == null ? "" : x.get("name"), "detail", t.get("detail"), "img", t.get("img"), "details", details, "lastTime",
				Feed.ago(Store.num(t.get("ctime"))), "forward", t.get("forward"), "groupUserRole", x == null ? -1L
						: role(db, x, db.byId("users", Store.num(t.get("uid")))), "agreed", me != null
						&& db.first("gagrees", "tid", t.get("id"), "uid", me.get("id")) != null, "cnt", Store.map("vup",
						(long) agrees.size(), "fdc", (long) db.count("forwards", "kind", "group-share", "refId", t.get("id")), "cc",
						(long) db.count("gcomments", "tid", t.get("id"))), "agreeUser", au, "userItem", item(db,
						Store.num(t.get("uid")), me));
	}

	private static Map<String, Object> comment(Store db, Map<String, Object> me, Map<String, Object> t, String content, Object replyTo) {
		Map<String, Object> c = db.insert("gcomments", Store.map("tid", t.get("id"), "uid", me.get("id"), "content", content, "replyTo",
				replyTo));
		Map<String, Object> extra = Store.map("group", "comment", "d_type", "group-share", "d_id", t.get("id"), "d_operType", "comment");
		Im.notice(db, Store.num(t.get("uid")), me, 0x9005, me.get("name") + " 评论了你的圈子动态：" + content, extra);
		if (Store.num(replyTo) > 0) {
			Map<String, Object> to = db.byId("gcomments", Store.num(replyTo));
			if (to != null && Store.num(to.get("uid")) != Store.num(t.get("uid"))) {
				Im.notice(db, Store.num(to.get("uid")), me, 0x9005, me.get("name") + " 回复了你：" + content, extra);
			}
		}
		return c;
	}

	private static Map<String, Object> listRow(Store db, Map<String, Object> r, Map<String, Object> me, String content, Object cmntid,
			String source) {
		Map<String, Object> b = Accounts.brief(db, Store.num(r.get("uid")));
		return Store.map("id", r.get("uid"), "uid", r.get("uid"), "name", b.get("name"), "img", b.get("img"), "cmntid", cmntid, "content",
				content, "ctime", Feed.ago(Store.num(r.get("ctime"))), "floor", 0, "source", source, "follow", me != null
						&& Accounts.follows(db, Store.num(me.get("id")), Store.num(r.get("uid"))), "item", item(db,
						Store.num(r.get("uid")), me));
	}

	private static Object inviteCandidates(Req q, int mode) {
		Map<String, Object> me = q.me();
		long myId = Store.num(me.get("id"));
		Map<String, Object> x = group(q.db, q.l("id", 0));
		String key = q.s("keyword").trim();
		List<Long> ids = new ArrayList<Long>();
		if (mode == 1) {
			ids.addAll(Accounts.friends(q.db, myId));
		} else {
			for (Map<String, Object> f : q.db.where("follows", mode == 2 ? "from" : "to", myId)) {
				ids.add(Store.num(f.get(mode == 2 ? "to" : "from")));
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (long id : ids) {
			Map<String, Object> u = q.db.byId("users", id);
			if (u != null && (key.isEmpty() || Store.str(u.get("name")).contains(key))) {
				out.add(Store.map("id", invited(q.db, x, u), "item", item(q.db, id, me)));
			}
		}
		return Req.data(Store.page(out, q.i("start", 0), PAGE));
	}

	/** The feed part of a group event. */
	static Map<String, Object> feedPart(Store db, long id, Map<String, Object> me) {
		Map<String, Object> x = db.byId("groups", id);
		if (x == null) {
			return null;
		}
		return Store.map("groupImg", x.get("img"), "groupName", x.get("name"), "groupType", x.get("type"), "groupUserCount",
				(long) db.count("gmembers", "gid", id), "groupShareCount", (long) db.count("gshares", "gid", id), "joined",
				role(db, x, me) >= 0);
	}
}
