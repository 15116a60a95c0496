/*
 * Server replacement (stub, not part of the app): the small web pages behind the links the app
 * shares or opens (share, question, party, job, group and user pages, the about page), written
 * from the server's own data.
 */
package replacement;

import java.util.Map;

final class Pages {

	private Pages() {
	}

	/** [title, text] of the page a path names. */
	private static String[] page(Req q) {
		Store db = q.db;
		String p = q.path;
		Map<String, Object> x;
		if (p.endsWith("/share/detail") && (x = db.byId("shares", q.l("qid", 0))) != null) {
			return new String[] { Accounts.brief(db, Store.num(x.get("uid"))).get("name") + " 的动态", Store.str(x.get("title")) };
		}
		if (p.endsWith("/question/detail") && (x = db.byId("questions", q.l("qid", 0))) != null) {
			return new String[] { "问答：" + x.get("title"), Store.str(x.get("content")) + "（" + db.count("answers", "qid", x.get("id"))
					+ " 个回答）" };
		}
		if ((p.endsWith("/party/detail") || p.endsWith("/party/detail.action")) && (x = db.byId("parties", q.l("pid", 0))) != null) {
			return new String[] { "派对：" + x.get("title"), x.get("timeTable") + " " + x.get("address") + "\n" + x.get("summary") };
		}
		if (p.endsWith("/job/detail") && (x = db.byId("jobs", q.l("job_id", 0))) != null) {
			return new String[] { "职位：" + x.get("name"), x.get("companyName") + " " + Recruit.salaryName(x) + "\n"
					+ Store.str(x.get("responsive")) };
		}
		if (p.endsWith("/g/share/detail.htm") && (x = db.byId("gshares", q.l("tid", 0))) != null) {
			return new String[] { "圈子动态", Store.str(x.get("detail")) };
		}
		if (p.startsWith("/group") && (x = db.byId("groups", q.l("id", q.l("gid", 0)))) != null) {
			return new String[] { "圈子：" + x.get("name"), Store.str(x.get("detail")) };
		}
		if ((x = db.byId("users", q.l("uid", 0))) != null && (p.startsWith("/user") || p.startsWith("/group/otherdetail")
				|| p.startsWith("/job/endorse"))) {
			return new String[] { Store.str(x.get("name")), x.get("company") + " " + x.get("position") + "\n" + x.get("detail") };
		}
		if (p.startsWith("/setting/introduce")) {
			Map<String, Object> v = Server.ref("version");
			return new String[] { "关于电子圈", "电子圈 " + v.get("versionCode") + "：电子行业的职业社交网络。" };
		}
		return new String[] { "电子圈", "" };
	}

	static String title(Req q) {
		return page(q)[0];
	}

	static String body(Req q) {
		return "<p>" + Uploads.esc(page(q)[1]).replace("\n", "<br>") + "</p>";
	}
}
