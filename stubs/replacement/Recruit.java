/*
 * Server replacement (stub, not part of the app): recruitment on the replacement server. Base lists
 * (dictionaries, provinces and cities, industries, categories, skill tags, welfare tags), jobs
 * (publish, modify, search, detail, offline/online, reward and refund), applications (apply with
 * my resume, received resumes, interview notice, not suitable, entry, my applications, my
 * recommendations), the resume (base fields, expectations, education, work), job subscriptions,
 * the work info, the wallet (balance, bills, top-up orders that the payment stand-ins leave
 * unpaid, withdrawal) and complaints. Apply status: 10 new, 15 interview, 87 not suitable,
 * 90 entered. Job status: 1 online, 2 offline.
 */
package replacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Recruit {

	static final int PAGE = 20;

	private Recruit() {
	}

	static void routes(Map<String, Server.Handler> r) {
		String a = "/job/api/";
		// base lists
		r.put(a + "misc/alldicts.json", q -> Req.data(Server.ref("dicts")));
		r.put(a + "misc/cities.json", Recruit::cities);
		r.put(a + "job/queryIndustryList.json", q -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : Server.<List<Object>> ref("industries")) {
				Map<String, Object> i = (Map<String, Object>) o;
				out.add(Store.map("value", i.get("id"), "name", i.get("name"), "children", categoriesOf(Store.num(i.get("id")))));
			}
			return Req.data(out);
		});
		r.put(a + "job/queryCategoryList.json", q -> Req.data(Server.ref("categories")));
		r.put(a + "job/queryAllSkillTag.json", q -> {
			Map<String, Object> tags = Server.ref("skillTagsByCategory");
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Object o : Server.<List<Object>> ref("industries")) {
				Map<String, Object> byCat = new LinkedHashMap<String, Object>();
				for (Object c : Server.<List<Object>> ref("categories")) {
					String cid = Store.str(((Map<String, Object>) c).get("value"));
					byCat.put(cid, tags.containsKey(cid) ? tags.get(cid) : new ArrayList<Object>());
				}
				out.put(Store.str(((Map<String, Object>) o).get("id")), byCat);
			}
			return Req.data(out);
		});
		r.put(a + "misc/categories.json", q -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : Server.<List<Object>> ref("categoryGroups")) {
				Map<String, Object> g = (Map<String, Object>) o;
				List<Object> kids = new ArrayList<Object>();
				for (Object id : (List<Object>) g.get("children")) {
					kids.add(Store.map("cid", id, "name", categoryName(Store.num(id)), "children", new ArrayList<Object>(), "isChecked", false));
				}
				out.add(Store.map("cid", g.get("cid"), "name", g.get("name"), "children", kids, "isChecked", false));
			}
			return Req.data(out);
		});
		r.put(a + "misc/dict.json", q -> {
			String id = q.s("id");
			List<Object> out = new ArrayList<Object>();
			if ("industry".equals(id)) {
				for (Object o : Server.<List<Object>> ref("industries")) {
					Map<String, Object> i = (Map<String, Object>) o;
					out.add(Store.map("id", i.get("id"), "screenName", i.get("name"), "value", Store.str(i.get("id")), "isChecked", false));
				}
				return Req.data(out);
			}
			List<Object> d = dict("experience".equals(id) ? "experience_range" : id);
			if (d == null) {
				throw new Req.Fail(7001, "没有该字典：" + id);
			}
			for (Object o : d) {
				Map<String, Object> e = new LinkedHashMap<String, Object>((Map<String, Object>) o);
				e.put("id", Store.num(e.get("value")));
				e.put("value", Store.num(e.get("value")));
				e.putIfAbsent("rangeLow", 0L);
				e.putIfAbsent("rangeUp", 0L);
				out.add(e);
			}
			return Req.data(out);
		});
		r.put(a + "misc/defaultTagWelfare.json", q -> Req.data(Server.ref("welfareTags")));
		r.put(a + "company/companySubjectList.json", q -> Req.data(Server.ref("companySubjects")));
		r.put(a + "company/ShowCompanyIntruduce.json", Recruit::company);
		// jobs
		r.put(a + "job/publishJobInfo.json", q -> publish(q, null));
		r.put(a + "job/publish.json", q -> publish(q, job(q.db, q.l("job_id", 0))));
		r.put(a + "job/detail.json", Recruit::detail);
		r.put(a + "job/search.json", Recruit::search);
		r.put(a + "job/adminList.json", q -> {
			long me = q.myId();
			int mode = q.i("status", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> j : Store.newest(q.db.where("jobs", "uid", me))) {
				boolean expired = System.currentTimeMillis() - Store.num(j.get("refreshed")) > 30L * 86400000;
				long status = Store.num(j.get("status"));
				if (mode == 0 && status == 1 && !expired || mode == 1 && status == 2 || mode == 2 && status == 1 && expired) {
					out.add(Store.map("jobId", j.get("id"), "name", j.get("name"), "salaryName", salaryName(j), "status", status, "reward",
							j.get("reward"), "rewardDeposit", j.get("deposit"), "drawback", j.get("drawback"), "viewCount", j.get("views"),
							"recommendCount", recommends(q.db, j), "applyCount", (long) q.db.count("jobApplies", "jobId", j.get("id")),
							"redLabelValue", (long) q.db.count("jobApplies", "jobId", j.get("id"), "read", false), "timeForDisp",
							Feed.ago(Store.num(j.get("refreshed")))));
				}
			}
			return pageWithTotal(q, out);
		});
		r.put(a + "job/offLine.json", q -> {
			Map<String, Object> j = mine(q, job(q.db, q.l("job_id", 0)));
			if (Store.num(j.get("status")) != 1) {
				throw new Req.Fail(7002, "该职位已经下线");
			}
			j.put("status", 2L);
			return Req.ok();
		});
		r.put(a + "job/onLine.json", q -> {
			Map<String, Object> j = mine(q, job(q.db, q.l("job_id", 0)));
			j.put("status", 1L);
			j.put("refreshed", System.currentTimeMillis());
			return Req.ok();
		});
		r.put(a + "job/drawback.json", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> j = mine(q, job(q.db, q.l("job_id", 0)));
			if (Store.num(j.get("status")) == 1) {
				throw new Req.Fail(7003, "请先下线该职位");
			}
			double left = Store.dbl(j.get("deposit"));
			if (left <= 0) {
				throw new Req.Fail(7004, "没有可退回的悬赏");
			}
			// the app shows the job without a reward from then on
			j.put("deposit", 0.0);
			j.put("reward", 0L);
			j.put("rewardIntroducer", 0L);
			j.put("drawback", Store.dbl(j.get("drawback")) + left);
			bill(q.db, me, "悬赏退回", left, j);
			return Req.ok();
		});
		r.put(a + "job/updateReward.json", Recruit::reward);
		r.put(a + "job/rewardInfo.json", q -> {
			Map<String, Object> j = job(q.db, q.l("job_id", 0));
			long total = Store.num(j.get("reward"));
			return Req.data(total <= 0 ? "该职位没有悬赏" : "悬赏总额" + total + "元，推荐成功入职可得" + Store.num(j.get("rewardIntroducer"))
					+ "元，被推荐人入职可得" + (total - Store.num(j.get("rewardIntroducer"))) + "元");
		});
		r.put(a + "job/queryUserJobList.json", q -> {
			long uid = q.has("quid") ? q.l("quid", 0) : q.has("userid") ? q.l("userid", 0) : q.has("toUid") ? q.l("toUid", 0) : q.l("uid", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> j : Store.newest(q.db.where("jobs", "uid", uid, "status", 1L))) {
				out.add(Store.map("jobId", j.get("id"), "city", j.get("city"), "cityName", cityName(Store.num(j.get("city"))), "companyId",
						j.get("uid"), "salaryMin", j.get("salaryMin"), "salaryMax", j.get("salaryMax"), "salaryDisplay", salaryName(j),
						"name", j.get("name"), "companyName", j.get("companyName"), "reward", Store.dbl(j.get("reward"))));
			}
			Map<String, Object> m = (Map<String, Object>) pageWithTotal(q, out);
			m.put("cb", "");
			return m;
		});
		r.put(a + "profile/inviteHandResume.json", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> to = Accounts.user(q.db, q.l("inviteuid", 0));
			StringBuilder names = new StringBuilder();
			for (String id : q.s("jobs").split(",")) {
				Map<String, Object> j = id.trim().isEmpty() ? null : q.db.byId("jobs", Store.num(id));
				if (j != null && Store.num(j.get("uid")) == Store.num(me.get("id"))) {
					names.append(names.length() > 0 ? "、" : "").append(j.get("name"));
				}
			}
			if (names.length() == 0) {
				throw new Req.Fail(7005, "请选择你发布的职位");
			}
			Im.notice(q.db, Store.num(to.get("id")), me, 0x7001, me.get("name") + " 邀请你投递简历：" + names,
					Store.map("group", "invited", "d_type", "job", "d_operType", "invite"));
			return Req.ok();
		});
		// applications
		r.put(a + "apply/post.json", Recruit::apply);
		r.put(a + "apply/adminApplies.json", q -> {
			Map<String, Object> j = mine(q, job(q.db, q.l("job_id", 0)));
			int type = q.i("type", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ap : Store.newest(q.db.where("jobApplies", "jobId", j.get("id")))) {
				long st = Store.num(ap.get("status"));
				if (type == 7 && Boolean.TRUE.equals(ap.get("read")) || type == 1 && st != 10 && st != 15 || type == 6 && st != 90) {
					continue;
				}
				Map<String, Object> res = resume(q.db, Store.num(ap.get("uid")));
				out.add(Store.map("applyId", ap.get("id"), "jobName", j.get("name"), "status", st, "statusTime",
						Feed.date(Store.num(ap.get("statusTime"))), "reward", j.get("reward"), "rewardIntroducer", Store.dbl(
								j.get("rewardIntroducer")), "currentWorkCompany", currentCompany(res), "currentWorkTitle",
						currentPosition(res), "user", user(q.db, Store.num(ap.get("uid"))), "recommendUser",
						// the list reads an application nobody recommended as self-recommended
						user(q.db, Store.num(ap.get("recommender")) > 0 ? Store.num(ap.get("recommender")) : Store.num(ap.get("uid")))));
			}
			return pageWithTotal(q, out);
		});
		r.put(a + "apply/markEntry.json", q -> applyStatus(q, 90, "恭喜，你已被确认入职：", ""));
		r.put(a + "apply/sendInterview.json", q -> applyStatus(q, 15, "你收到了面试通知：", ""));
		r.put(a + "apply/rejectResume.json", q -> applyStatus(q, 87, "很遗憾，你投递的职位暂不合适：", q.s("detail")));
		r.put(a + "apply/myApplies.json", q -> {
			int status = q.i("status", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ap : Store.newest(q.db.where("jobApplies", "uid", q.myId()))) {
				Map<String, Object> j = q.db.byId("jobs", Store.num(ap.get("jobId")));
				long st = Store.num(ap.get("status"));
				if (j == null || status != 0 && st != status) {
					continue;
				}
				out.add(Store.map("jobId", j.get("id"), "jobName", j.get("name"), "salaryName", salaryName(j), "requireExperienceName",
						experienceName(Store.num(j.get("requireExperience"))), "requireDegree", degreeName(Store.num(j.get("requireDegree"))),
						"cityName", cityName(Store.num(j.get("city"))), "companyName", j.get("companyName"), "status", st, "statusName",
						statusName(st), "statusTime", Feed.date(Store.num(ap.get("statusTime"))), "rejectReason", Store.str(ap.get("reason"))));
			}
			return pageWithTotal(q, out);
		});
		r.put(a + "apply/myRecommends.json", q -> {
			long me = q.myId();
			Map<Long, Map<String, Object>> byJob = new LinkedHashMap<Long, Map<String, Object>>();
			for (Map<String, Object> ap : Store.newest(q.db.where("jobApplies", "recommender", me))) {
				Map<String, Object> j = q.db.byId("jobs", Store.num(ap.get("jobId")));
				if (j == null) {
					continue;
				}
				Map<String, Object> row = byJob.computeIfAbsent(Store.num(j.get("id")), k -> Store.map("jobId", j.get("id"), "jobName",
						j.get("name"), "reward", j.get("reward"), "jobStatus", j.get("status"), "applyJobCount", 0L, "joinCount", 0L,
						"applies", new ArrayList<Object>()));
				row.put("applyJobCount", Store.num(row.get("applyJobCount")) + 1);
				long st = Store.num(ap.get("status"));
				if (st == 90) {
					row.put("joinCount", Store.num(row.get("joinCount")) + 1);
				}
				((List<Object>) row.get("applies")).add(Store.map("user", user(q.db, Store.num(ap.get("uid"))), "statusName",
						statusName(st), "rewardInfo", st == 90 ? "已获得" + Store.num(j.get("rewardIntroducer")) + "元" : "入职后可得"
								+ Store.num(j.get("rewardIntroducer")) + "元"));
			}
			return pageWithTotal(q, new ArrayList<Map<String, Object>>(byJob.values()));
		});
		r.put(a + "apply/unreadApplyCount.json", q -> {
			long n = 0;
			for (Map<String, Object> j : q.db.where("jobs", "uid", q.myId())) {
				n += q.db.count("jobApplies", "jobId", j.get("id"), "read", false);
			}
			return Req.data(n);
		});
		r.put(a + "resume/viewVersion.json", Recruit::applyResume);
		// resume
		r.put(a + "resume/myBaseInfo.json", q -> {
			Map<String, Object> res = resume(q.db, q.myId());
			java.util.regex.Matcher b = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(Store.str(res.get("birthday")));
			return Req.data(Store.map("birthday", !b.find() ? null : String.format("%s-%02d-%02dT00:00:00Z", b.group(1),
					Integer.parseInt(b.group(2)), Integer.parseInt(b.group(3))), "degree", Store.num(res.get("degree")),
					"degreeName", degreeName(Store.num(res.get("degree"))), "currentProvince", 0, "currentProvinceName", "", "currentCity",
					Store.num(res.get("expect_city")), "currentCityName", cityName(Store.num(res.get("expect_city"))), "birthProvince", 0,
					"birthProvinceName", "", "birthCity", 0, "birthCityName", ""));
		});
		r.put(a + "resume/preview.json", q -> Req.data(preview(q.db, q.myId())));
		r.put(a + "resume/updateField.json", q -> {
			Map<String, Object> res = resume(q.db, q.myId());
			String f = q.need("fieldName", "缺少字段名");
			String v = q.s("value").trim();
			if ("mobile".equals(f) && !v.isEmpty() && !Accounts.isMobile(v) || "email".equals(f) && !v.isEmpty() && !Accounts.isEmail(v)) {
				throw new Req.Fail(7006, "格式不正确：" + v);
			}
			res.put(f, v);
			return Req.ok();
		});
		r.put(a + "resume/updateExpect.json", q -> {
			Map<String, Object> res = resume(q.db, q.myId());
			for (Map.Entry<String, String> e : q.p.entrySet()) {
				if (e.getKey().startsWith("expect_") || "job_status".equals(e.getKey())) {
					res.put(e.getKey(), e.getValue());
				}
			}
			return Req.ok();
		});
		r.put(a + "resume/educationList.json", q -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : q.db.where("educations", "uid", q.myId())) {
				out.add(Store.map("id", e.get("id"), "schoolName", e.get("school_name"), "major", e.get("major"), "degree",
						degreeText(e.get("degree")), "stime", e.get("stime"), "etime", e.get("etime")));
			}
			return q.list(out, PAGE);
		});
		r.put(a + "resume/updateEducation.json", q -> save(q, "educations", new String[] { "school_name", "major", "degree", "stime",
				"etime" }, "school_name", "请填写学校"));
		r.put(a + "resume/workList.json", q -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : q.db.where("works", "uid", q.myId())) {
				out.add(work(w));
			}
			return q.list(out, PAGE);
		});
		r.put(a + "resume/updateWork.json", q -> save(q, "works", new String[] { "company_name", "department", "category_id", "title",
				"stime", "etime", "detail" }, "company_name", "请填写公司名称"));
		r.put(a + "resume/resumeOverview.json", q -> {
			Map<String, Object> me = q.me();
			Map<String, Object> res = resume(q.db, Store.num(me.get("id")));
			long st = Store.num(res.get("job_status"));
			return Req.data(Store.map("jobStatus", st, "jobStatusName", jobStatusName(st), "seeNumber", (long) q.db.count("resumeViews",
					"uid", me.get("id")), "resumeFinishRate", finishRate(q.db, res), "jobNumber", (long) q.db.count("jobApplies", "uid",
					me.get("id")), "name", Store.str(res.get("name")).isEmpty() ? me.get("name") : res.get("name")));
		});
		r.put(a + "resume/resumeJobState.json", q -> {
			List<Object> out = new ArrayList<Object>();
			for (Object o : dict("resume_job_status")) {
				Map<String, Object> e = (Map<String, Object>) o;
				out.add(Store.map("id", Store.num(e.get("value")), "name", e.get("screenName")));
			}
			return Req.data(out);
		});
		r.put(a + "profile/workinfo.json", q -> {
			Map<String, Object> me = q.me();
			return Req.data(Store.map("company", me.get("company"), "position", me.get("position"), "department", me.get("department"),
					"email", me.get("email")));
		});
		r.put(a + "profile/updateWorkinfo.json", q -> {
			Map<String, Object> me = q.me();
			String company = q.need("company", "请填写公司");
			String email = q.s("email").trim();
			if (!email.isEmpty() && !Accounts.isEmail(email)) {
				throw new Req.Fail(2005, "邮箱格式不正确");
			}
			me.put("company", company);
			me.put("position", q.s("position"));
			if (!email.isEmpty() && Store.str(me.get("email")).isEmpty()) {
				Map<String, Object> other = q.db.first("users", "email", email.toLowerCase());
				if (other != null && other != me) {
					throw new Req.Fail(2002, "该邮箱已被使用");
				}
				me.put("email", email.toLowerCase());
			}
			return Req.ok();
		});
		// subscriptions
		r.put(a + "job/jobSubscribe.json", q -> {
			Map<String, Object> me = q.me();
			q.db.delete("subscriptions", "uid", me.get("id"));
			q.db.insert("subscriptions", Store.map("uid", me.get("id"), "city", q.s("city"), "industry", q.s("industry"), "category_id",
					q.s("category_id"), "salary_range", q.s("salary_range"), "experience", q.s("experience"), "keyword", q.s("keyword")));
			return Req.ok();
		});
		r.put(a + "job/jobSubscribeInfo.json", q -> {
			Map<String, Object> s = q.db.first("subscriptions", "uid", q.myId());
			if (s == null) {
				return Req.ok();
			}
			return Req.data(Store.map("city", s.get("city"), "cityName", cityName(Store.num(s.get("city"))), "industry", s.get("industry"),
					"industryName", industryName(Store.num(s.get("industry"))), "category_id", s.get("category_id"), "categoryName",
					names(Store.str(s.get("category_id")), "category").replace(',', ' '), "salary_range", Store.num(s.get("salary_range")), "salaryRangeName",
					dictName("salary_range", Store.num(s.get("salary_range"))), "experience", Store.num(s.get("experience")),
					"experienceName", dictName("experience_range", Store.num(s.get("experience"))), "keyword", s.get("keyword")));
		});
		r.put(a + "job/deletejobSubscribe.json", q -> {
			if (!q.db.delete("subscriptions", "uid", q.myId())) {
				throw new Req.Fail(7007, "你还没有订阅");
			}
			return Req.ok();
		});
		r.put(a + "job/jobSubscribeStateAndPendingCount.json", q -> {
			Map<String, Object> s = q.db.first("subscriptions", "uid", q.myId());
			long pending = 0;
			if (s != null) {
				for (Map<String, Object> j : subscribed(q.db, s)) {
					if (q.db.first("hobbies", "uid", q.myId(), "jobId", j.get("id")) == null) {
						pending++;
					}
				}
			}
			return Req.data(Store.map("state", s == null ? 0 : 1, "pendingCount", pending));
		});
		r.put(a + "job/searchjobSubscribeJobListHistory.json", q -> {
			Map<String, Object> s = q.db.first("subscriptions", "uid", q.myId());
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (s != null) {
				for (Map<String, Object> j : subscribed(q.db, s)) {
					Map<String, Object> h = q.db.first("hobbies", "uid", q.myId(), "jobId", j.get("id"));
					if (h != null && Store.num(h.get("flag")) == 0) {
						// marked as not liked: no longer shown
						continue;
					}
					Map<String, Object> row = subscribeRow(q.db, j, q.me());
					row.put("jobSubscribeInterestState", h == null ? 0L : Store.num(h.get("flag")) == 1 ? 1L : 2L);
					row.put("jobSubscribeInterestStateDisplay", h == null ? "" : Store.num(h.get("flag")) == 1 ? "感兴趣" : "不感兴趣");
					out.add(row);
				}
			}
			int limit = Math.max(1, q.i("limit", PAGE));
			return Req.data(Store.page(out, q.i("pageIndex", 0) * limit, limit));
		});
		r.put(a + "job/jobSubscribeHobbies.json", q -> {
			Map<String, Object> j = job(q.db, q.l("jobId", 0));
			q.db.delete("hobbies", "uid", q.myId(), "jobId", j.get("id"));
			q.db.insert("hobbies", Store.map("uid", q.myId(), "jobId", j.get("id"), "flag", q.l("hobbiesFlag", 0)));
			return Req.ok();
		});
		// wallet
		r.put(a + "misc/defaultRatioAndCurrentBanlance.json", q -> Req.data(Store.map("defaultRation",
				((Map<String, Object>) Server.ref("server")).get("defaultRatio"), "balance", balance(q.me()))));
		r.put(a + "account/myAccountRecord.json", q -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : Store.newest(q.db.where("bills", "uid", q.myId()))) {
				out.add(Store.map("id", b.get("id"), "typeName", b.get("typeName"), "amount", b.get("amount"), "balance", b.get("balance"),
						"ctime", Feed.date(Store.num(b.get("ctime")))));
			}
			return q.list(out, PAGE);
		});
		r.put(a + "account/accountRecordDetail.json", q -> {
			Map<String, Object> b = q.db.byId("bills", q.l("id", 0));
			if (b == null || Store.num(b.get("uid")) != q.myId()) {
				throw new Req.Fail(7008, "没有该交易记录");
			}
			Map<String, Object> j = q.db.byId("jobs", Store.num(b.get("jobId")));
			return Req.data(Store.map("id", b.get("id"), "typeName", b.get("typeName"), "amount", b.get("amount"), "balance",
					b.get("balance"), "ctime", Feed.date(Store.num(b.get("ctime"))), "remark", b.get("remark"), "detail", j == null ? Store.map("jobId",
							0L, "name", "") : Store.map("jobId", j.get("id"), "name", j.get("name"))));
		});
		r.put(a + "account/chargeOrderStr.json", q -> {
			Map<String, Object> o = order(q, "alipay");
			// Unlike the order string the Alipay mobile payment SDK accepts, sign here is the MD5
			// hex of the order number alone rather than an RSA signature over the parameters,
			// although sign_type says RSA, so Alipay's signature check would not pass it.
			return Req.data("partner=\"2088000000000000\"&seller_id=\"pay@app.example\"&out_trade_no=\"" + o.get("no")
					+ "\"&subject=\"账户充值\"&body=\"电子圈账户充值\"&total_fee=\"" + o.get("amount")
					+ "\"&notify_url=\"http://www.app.example/job/api/account/alipayNotify.json\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"" + Accounts.md5(Store.str(o.get("no")))
					+ "\"&sign_type=\"RSA\"");
		});
		r.put(a + "account/weixinOrderStr.json", q -> {
			Map<String, Object> o = order(q, "weixin");
			String nonce = q.has("randomStr") ? q.s("randomStr") : Server.token(8);
			long ts = Accounts.now();
			// Unlike WeChat Pay's app payment, where prepayid comes back from WeChat's order call
			// and sign is computed over these fields with the merchant key, prepayid here is "wx"
			// plus the order number and sign is the uppercase MD5 of order number, nonce and
			// timestamp only.
			return Req.data(Store.map("appid", "wx0000000000000000", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "1200000000",
					"prepayid", "wx" + o.get("no"), "sign", Accounts.md5(o.get("no") + nonce + ts).toUpperCase(), "timestamp", ts, "id",
					o.get("id")));
		});
		r.put(a + "account/weixinOrderQuery.json", q -> {
			Map<String, Object> o = q.db.byId("orders", q.l("id", 0));
			if (o == null || Store.num(o.get("uid")) != q.myId()) {
				throw new Req.Fail(7009, "没有该订单");
			}
			return Req.data(Store.map("paid", Boolean.TRUE.equals(o.get("paid")), "amount", o.get("amount")));
		});
		r.put(a + "account/withdraw.json", q -> {
			Map<String, Object> me = q.me();
			double amount = q.d("amount", 0);
			String account = q.need("account", "请填写支付宝账号");
			String name = q.need("realname", "请填写真实姓名");
			double min = Store.dbl(((Map<String, Object>) Server.ref("server")).get("withdrawMin"));
			if (amount < min) {
				throw new Req.Fail(7010, "提现金额不能少于" + (long) min + "元");
			}
			if (amount > balance(me)) {
				throw new Req.Fail(7011, "余额不足");
			}
			Map<String, Object> b = bill(q.db, me, "提现", -amount, null);
			b.put("remark", "提现到支付宝 " + account + "（" + name + "）");
			q.db.insert("withdrawals", Store.map("uid", me.get("id"), "amount", amount, "account", account, "realname", name));
			return Req.ok();
		});
		r.put(a + "misc/complaint.json", q -> {
			Map<String, Object> j = job(q.db, q.l("job_id", 0));
			String content = q.need("content", "请填写投诉内容");
			Map<String, Object> me = q.meOrNull();
			q.db.insert("complaints", Store.map("jobId", j.get("id"), "uid", me == null ? 0L : me.get("id"), "content", content));
			return Req.ok();
		});
	}

	// ------------------------------------------------------------ names from the reference lists

	static List<Object> dict(String name) {
		return (List<Object>) Server.<Map<String, Object>> ref("dicts").get(name);
	}

	static String dictName(String name, long value) {
		List<Object> d = dict(name);
		if (d != null) {
			for (Object o : d) {
				Map<String, Object> e = (Map<String, Object>) o;
				if (Store.num(e.get("value")) == value) {
					return Store.str(e.get("screenName"));
				}
			}
		}
		return "";
	}

	static String degreeName(long v) {
		return dictName("edu_degree", v);
	}

	/** A degree as kept: its dictionary value, or its name as the app's education screen sends it. */
	static String degreeText(Object v) {
		return Store.str(v).matches("\\d+") ? degreeName(Store.num(v)) : Store.str(v);
	}

	static String experienceName(long v) {
		return dictName("experience_require", v).isEmpty() ? (v > 0 ? v + "年以上" : "不限") : dictName("experience_require", v);
	}

	static String jobStatusName(long v) {
		return dictName("resume_job_status", v);
	}

	private static String named(String list, long id, String idKey) {
		for (Object o : Server.<List<Object>> ref(list)) {
			Map<String, Object> e = (Map<String, Object>) o;
			if (Store.num(e.get(idKey)) == id) {
				return Store.str(e.get("name"));
			}
		}
		return "";
	}

	static String cityName(long id) {
		return named("cities", id, "id");
	}

	static String industryName(long id) {
		return named("industries", id, "id");
	}

	static String categoryName(long id) {
		return named("categories", id, "value");
	}

	/** Names for a list of ids separated by spaces or commas (or names as they are). */
	private static String names(String ids, String kind) {
		StringBuilder b = new StringBuilder();
		for (String s : Store.str(ids).split("[ ,]+")) {
			if (s.isEmpty()) {
				continue;
			}
			String n = s.matches("\\d+") ? ("city".equals(kind) ? cityName(Long.parseLong(s)) : "industry".equals(kind)
					? industryName(Long.parseLong(s)) : categoryName(Long.parseLong(s))) : s;
			b.append(b.length() > 0 ? "," : "").append(n.isEmpty() ? s : n);
		}
		return b.toString();
	}

	/** The category ids of an industry, as the local industry table keeps them ("320,130,..."). */
	private static String categoriesOf(long industry) {
		String[] ids = industry == 1 ? new String[] { "320", "130", "132", "172", "206", "228", "250", "275", "332", "340", "348", "477",
				"478", "479" } : industry == 13 ? new String[] { "320", "172", "206", "275", "332", "340", "348", "478", "480" }
				: industry == 99 ? new String[] { "320", "3", "4", "172", "206", "240", "267", "275", "309", "332", "340", "348", "478",
						"481" } : new String[] { "320", "1", "3", "4", "172", "206", "240", "267", "275", "309", "332", "340", "348",
						"478", "481" };
		return String.join(",", ids);
	}

	private static Object cities(Req q) {
		List<Object> out = new ArrayList<Object>();
		if (!q.p.containsKey("provinceId")) {
			for (Object o : Server.<List<Object>> ref("provinces")) {
				Map<String, Object> p = (Map<String, Object>) o;
				out.add(Store.map("id", p.get("id"), "name", p.get("name"), "key", p.get("id"), "value", p.get("name"), "cityid", 0));
			}
		} else {
			long province = q.l("provinceId", 0);
			for (Object o : Server.<List<Object>> ref("cities")) {
				Map<String, Object> c = (Map<String, Object>) o;
				if (province == 0 || Store.num(c.get("province")) == province) {
					out.add(Store.map("id", c.get("id"), "name", c.get("name"), "province", c.get("province"), "ismain", c.get("ismain"),
							"key", c.get("id"), "value", c.get("name"), "cityid", c.get("id")));
				}
			}
		}
		Map<String, Object> m = Req.data(out);
		m.put("cb", "");
		return m;
	}

	// ------------------------------------------------------------ jobs

	static Map<String, Object> job(Store db, long id) {
		Map<String, Object> j = db.byId("jobs", id);
		if (j == null) {
			throw new Req.Fail(7012, "该职位不存在或已删除");
		}
		return j;
	}

	private static Map<String, Object> mine(Req q, Map<String, Object> j) {
		if (Store.num(j.get("uid")) != q.myId()) {
			throw new Req.Fail(7013, "只有发布者可以操作该职位");
		}
		return j;
	}

	static String salaryName(Map<String, Object> j) {
		long min = Store.num(j.get("salaryMin"));
		long max = Store.num(j.get("salaryMax"));
		if (min <= 0 && max <= 0) {
			return "面议";
		}
		return max <= 0 ? min + "以上" : min + "-" + max;
	}

	static long recommends(Store db, Map<String, Object> j) {
		return db.count("shares", "forwardType", "job", "forwardId", j.get("id"));
	}

	private static Map<String, Object> user(Store db, long id) {
		Map<String, Object> u = db.byId("users", id);
		Map<String, Object> b = Accounts.brief(db, id);
		return Store.map("id", id, "name", b.get("name"), "img", b.get("img"), "company", u == null ? "" : u.get("company"), "position",
				u == null ? "" : u.get("position"), "type", u == null ? 0L : u.get("type"));
	}

	private static Object publish(Req q, Map<String, Object> j) {
		Map<String, Object> me = q.me();
		boolean created = j == null;
		if (created) {
			j = Store.map("uid", me.get("id"), "status", 1L, "reward", 0L, "rewardIntroducer", 0L, "deposit", 0.0, "drawback", 0.0, "views",
					0L, "refreshed", System.currentTimeMillis(), "tagWelfare", "", "hiringNumber", 1L);
		} else {
			mine(q, j);
		}
		String[][] fields = { { "name", "name" }, { "salary_min", "salaryMin" }, { "salary_max", "salaryMax" }, { "city", "city" },
				{ "industry", "industry" }, { "category_id", "categoryId" }, { "company_name", "companyName" },
				{ "company_detail", "companyDetail" }, { "company_url", "companyUrl" }, { "address", "address" },
				{ "hiring_number", "hiringNumber" }, { "job_highlight", "highlight" }, { "responsive", "responsive" },
				{ "require_degree", "requireDegree" }, { "require_experience", "requireExperience" }, { "tag_welfare", "tagWelfare" },
				{ "job_common_tag_cid", "tagCids" }, { "industryChildren", "industryChildren" } };
		for (String[] f : fields) {
			if (q.p.containsKey(f[0])) {
				String v = q.s(f[0]).trim();
				boolean num = f[1].startsWith("salary") || "city".equals(f[1]) || "industry".equals(f[1]) || "categoryId".equals(f[1])
						|| "hiringNumber".equals(f[1]) || f[1].startsWith("require");
				j.put(f[1], num ? (Object) Store.num(v) : v);
			}
		}
		if (Store.str(j.get("name")).isEmpty()) {
			throw new Req.Fail(7014, "请填写职位名称");
		}
		if (Store.str(j.get("companyName")).isEmpty()) {
			j.put("companyName", me.get("company"));
		}
		if (Store.num(j.get("salaryMax")) > 0 && Store.num(j.get("salaryMax")) < Store.num(j.get("salaryMin"))) {
			throw new Req.Fail(7015, "最高薪资不能低于最低薪资");
		}
		if (created && q.l("total", 0) > balance(me)) {
			throw new Req.Fail(7011, "余额不足，请先充值");
		}
		if (created) {
			q.db.insert("jobs", j);
			Feed.event(q.db, me, "job", j.get("id"), 22);
			if (q.l("total", 0) > 0) {
				// the reward set on publishing: the new job is my last one
				reward(q);
			}
		}
		List<Map<String, Object>> candidates = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : q.db.table("resumes")) {
			long uid = Store.num(res.get("uid"));
			if (uid == Store.num(me.get("id"))) {
				continue;
			}
			boolean match = names(Store.str(res.get("expect_category")), "category").contains(categoryName(Store.num(j.get("categoryId"))))
					|| names(Store.str(res.get("expect_industry")), "industry").contains(industryName(Store.num(j.get("industry"))));
			if (match) {
				Map<String, Object> u = Accounts.user(q.db, uid);
				candidates.add(Store.map("uid", uid, "name", u.get("name"), "image", Accounts.brief(q.db, uid).get("img"),
						"currentWorkCompany", currentCompany(res), "currentWorkPosition", currentPosition(res), "introduce",
						Store.str(res.get("introduce")), "skillTags", u.get("skill_tag"), "handStatus", q.db.first("jobApplies", "jobId",
								j.get("id"), "uid", uid) == null ? 0 : 1));
			}
		}
		return Req.data(Store.map("jobId", j.get("id"), "resumeList", candidates));
	}

	private static Object detail(Req q) {
		Map<String, Object> me = q.meOrNull();
		Map<String, Object> j = job(q.db, q.l("job_id", 0));
		if (me == null || Store.num(me.get("id")) != Store.num(j.get("uid"))) {
			j.put("views", Store.num(j.get("views")) + 1);
		}
		List<Map<String, Object>> rec = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Store.newest(q.db.where("jobs", "categoryId", j.get("categoryId"), "status", 1L))) {
			if (o != j && rec.size() < 5) {
				rec.add(Store.map("jobId", o.get("id"), "name", o.get("name"), "salaryDisplay", salaryName(o)));
			}
		}
		return Req.data(Store.map("jobId", j.get("id"), "name", j.get("name"), "status", j.get("status"), "industry",
				industryName(Store.num(j.get("industry"))), "categoryId", j.get("categoryId"), "categoryName",
				categoryName(Store.num(j.get("categoryId"))), "salaryMin", j.get("salaryMin"), "salaryMax", j.get("salaryMax"), "salaryName",
				salaryName(j), "requireExperience", j.get("requireExperience"), "requireExperienceName",
				experienceName(Store.num(j.get("requireExperience"))), "requireDegree", j.get("requireDegree"), "requireDegreeName",
				degreeName(Store.num(j.get("requireDegree"))), "cityName", cityName(Store.num(j.get("city"))), "tagWelfare",
				j.get("tagWelfare"), "responsive", j.get("responsive"), "reward", j.get("reward"), "rewardIntroducer",
				j.get("rewardIntroducer"), "newCompanyId", j.get("uid"), "companyName", j.get("companyName"), "companyDetail",
				j.get("companyDetail"), "companyUrl", j.get("companyUrl"), "address", j.get("address"), "recommendCount", recommends(q.db, j),
				"viewCount", j.get("views"), "refreshTime", Feed.date(Store.num(j.get("refreshed"))), "applied", me != null
						&& q.db.first("jobApplies", "jobId", j.get("id"), "uid", me.get("id")) != null, "user", user(q.db,
						Store.num(j.get("uid"))), "recommendPositionList", rec));
	}

	static Map<String, Object> positionRow(Map<String, Object> j) {
		return Store.map("jobId", j.get("id"), "name", j.get("name"), "salaryName", salaryName(j), "reward", j.get("reward"),
				"requireExperienceName", experienceName(Store.num(j.get("requireExperience"))), "requireDegreeName",
				degreeName(Store.num(j.get("requireDegree"))), "cityName", cityName(Store.num(j.get("city"))), "companyName",
				j.get("companyName"), "jobHighlight", Store.str(j.get("highlight")), "tagWelfare", j.get("tagWelfare"));
	}

	/** stype: 0 all, 1 with reward; sort: 2 newest (the app's default), 1 reward, 3 salary. */
	private static Object search(Req q) {
		long industry = q.l("industry", 0);
		long category = q.l("category_id", 0);
		long city = q.l("city", 0);
		long range = q.l("salary_range", 0);
		String key = q.s("keyword").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		Map<Long, long[]> ind = new LinkedHashMap<Long, long[]>();
		Map<Long, long[]> cat = new LinkedHashMap<Long, long[]>();
		long low = range("salary_range", range)[0];
		long up = range("salary_range", range)[1];
		long degree = q.l("degree", 0);
		long[] years = range("experience_range", q.l("experience", 0));
		for (Map<String, Object> j : Store.newest(q.db.where("jobs", "status", 1L))) {
			long req = Store.num(j.get("requireExperience"));
			if (degree > 0 && Store.num(j.get("requireDegree")) != 0 && Store.num(j.get("requireDegree")) != degree
					|| years[0] > 0 && req < years[0] || years[1] > 0 && req > years[1]) {
				continue;
			}
			if (q.i("stype", 0) == 1 && Store.num(j.get("reward")) <= 0 || city > 0 && Store.num(j.get("city")) != city
					|| !key.isEmpty() && !(j.get("name") + " " + j.get("companyName") + " " + j.get("highlight")).contains(key)) {
				continue;
			}
			if (range > 0 && (Store.num(j.get("salaryMax")) > 0 && Store.num(j.get("salaryMax")) < low || up > 0
					&& Store.num(j.get("salaryMin")) > up)) {
				continue;
			}
			ind.computeIfAbsent(Store.num(j.get("industry")), k -> new long[1])[0]++;
			if (industry > 0 && Store.num(j.get("industry")) != industry) {
				continue;
			}
			cat.computeIfAbsent(Store.num(j.get("categoryId")), k -> new long[1])[0]++;
			if (category > 0 && Store.num(j.get("categoryId")) != category) {
				continue;
			}
			found.add(j);
		}
		int sort = q.i("sort", 0);
		if (sort == 1) {
			found.sort((x, y) -> Long.compare(Store.num(y.get("reward")), Store.num(x.get("reward"))));
		} else if (sort == 3) {
			found.sort((x, y) -> Long.compare(Store.num(y.get("salaryMax")), Store.num(x.get("salaryMax"))));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : Store.page(found, q.i("pageIndex", 0) * PAGE, PAGE)) {
			rows.add(positionRow(j));
		}
		List<Object> industries = new ArrayList<Object>();
		for (Map.Entry<Long, long[]> e : ind.entrySet()) {
			industries.add(Store.map("industryId", e.getKey(), "industryName", industryName(e.getKey()), "count", e.getValue()[0]));
		}
		List<Object> categories = new ArrayList<Object>();
		for (Map.Entry<Long, long[]> e : cat.entrySet()) {
			categories.add(Store.map("categoryId", e.getKey(), "categoryName", categoryName(e.getKey()), "count", e.getValue()[0]));
		}
		List<Object> ranges = new ArrayList<Object>();
		for (Object o : dict("salary_range")) {
			Map<String, Object> e = (Map<String, Object>) o;
			ranges.add(Store.map("screenName", e.get("screenName"), "value", Store.num(e.get("value"))));
		}
		// the app puts the subjects' row into the first page at sortIndex, which must lie in that page
		long gate = Math.min(3, rows.size());
		List<Object> subjects = new ArrayList<Object>();
		for (Object o : Server.<List<Object>> ref("companySubjects")) {
			Map<String, Object> s = (Map<String, Object>) o;
			subjects.add(Store.map("subjectId", s.get("id"), "subjectName", s.get("name"), "subjectRemark", Store.str(s.get("remark")),
					"sortIndex", gate));
		}
		return Req.ok("data", rows, "total", (long) found.size(), "sorts", Server.ref("jobSorts"), "industryList", industries,
				"categoryList", categories, "salaryRangeList", ranges, "companySubjectList", subjects);
	}

	/** rangeLow and rangeUp of a dictionary entry (0, 0 for none). */
	private static long[] range(String dict, long value) {
		for (Object o : dict(dict)) {
			Map<String, Object> e = (Map<String, Object>) o;
			if (value > 0 && Store.num(e.get("value")) == value) {
				return new long[] { Store.num(e.get("rangeLow")), Store.num(e.get("rangeUp")) };
			}
		}
		return new long[2];
	}

	/** Reward of a job (job_id), or of my last published job: deposit from the wallet. */
	private static Object reward(Req q) {
		Map<String, Object> me = q.me();
		Map<String, Object> j;
		if (q.has("job_id")) {
			j = mine(q, job(q.db, q.l("job_id", 0)));
		} else {
			List<Map<String, Object>> mine = q.db.where("jobs", "uid", me.get("id"));
			if (mine.isEmpty()) {
				throw new Req.Fail(7016, "请先发布职位");
			}
			j = mine.get(mine.size() - 1);
		}
		long total = q.l("total", 0);
		long intro = q.l("tointroducer", 0);
		if (total < 0 || intro < 0 || intro > total && total > 0) {
			throw new Req.Fail(7017, "悬赏金额不正确");
		}
		double extra = total - Store.dbl(j.get("deposit"));
		if (extra > 0 && extra > balance(me)) {
			throw new Req.Fail(7011, "余额不足，请先充值");
		}
		if (extra != 0) {
			bill(q.db, me, extra > 0 ? "悬赏支出" : "悬赏退回", -extra, j);
		}
		j.put("reward", total);
		j.put("rewardIntroducer", intro);
		j.put("deposit", (double) total);
		return Req.ok();
	}

	private static Object company(Req q) {
		long uid = q.l("id", 0);
		Map<String, Object> u = Accounts.user(q.db, uid);
		List<Map<String, Object>> jobs = q.db.where("jobs", "uid", uid, "status", 1L);
		// the company's details: each from the newest of its jobs that gives it
		Map<String, Object> last = Store.map();
		for (Map<String, Object> j : jobs) {
			for (Map.Entry<String, Object> e : j.entrySet()) {
				if (!Store.str(e.getValue()).isEmpty()) {
					last.put(e.getKey(), e.getValue());
				}
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : Store.newest(jobs)) {
			rows.add(Store.map("jobid", j.get("id"), "jobname", j.get("name"), "salary_min", Store.dbl(j.get("salaryMin")), "salary_max",
					Store.dbl(j.get("salaryMax")), "salaryDisplay", salaryName(j), "companyName", j.get("companyName"), "city",
					cityName(Store.num(j.get("city")))));
		}
		String name = Store.str(last.get("companyName")).isEmpty() ? Store.str(u.get("company")) : Store.str(last.get("companyName"));
		Map<String, Object> m = Req.data(Store.map("companyDetail", Store.map("id", uid, "fullname", name, "shortname", name, "defid", "",
				"tag", "", "locid", Store.str(last.get("city")), "domain", Store.str(last.get("companyUrl")), "subjectId", 0, "subjectName",
				"", "alias", name, "detail", Store.str(last.get("companyDetail")), "website", Store.str(last.get("companyUrl")), "img",
				Accounts.brief(q.db, uid).get("img"), "address", Store.str(last.get("address")), "industryName",
				industryName(Store.num(last.get("industry"))), "industry", Store.num(last.get("industry")), "vcompanySize", ""), "jobs",
				rows, "publishJobcount", (long) rows.size()));
		m.put("cb", "");
		return m;
	}

	// ------------------------------------------------------------ applications and resumes

	static Map<String, Object> resume(Store db, long uid) {
		Map<String, Object> r = db.first("resumes", "uid", uid);
		if (r == null) {
			r = db.insert("resumes", Store.map("uid", uid));
		}
		return r;
	}

	/** The user a resume id belongs to (or the id itself when it names a user). */
	static long resumeOwner(Store db, long rid) {
		Map<String, Object> r = db.byId("resumes", rid);
		return r == null ? rid : Store.num(r.get("uid"));
	}

	private static String currentCompany(Map<String, Object> res) {
		return Store.str(res.get("current_work_company")).isEmpty() ? Store.str(res.get("now_company")) : Store.str(res.get("current_work_company"));
	}

	private static String currentPosition(Map<String, Object> res) {
		return Store.str(res.get("current_work_position")).isEmpty() ? Store.str(res.get("now_position"))
				: Store.str(res.get("current_work_position"));
	}

	private static long finishRate(Store db, Map<String, Object> res) {
		String[] keys = { "name", "gender", "birthday", "mobile", "email", "work_exp", "job_status", "expect_city", "expect_industry",
				"expect_category", "expect_salary", "introduce" };
		long n = 0;
		for (String k : keys) {
			if (!Store.str(res.get(k)).isEmpty()) {
				n++;
			}
		}
		long uid = Store.num(res.get("uid"));
		n += db.count("works", "uid", uid) > 0 ? 2 : 0;
		n += db.count("educations", "uid", uid) > 0 ? 2 : 0;
		return n * 100 / (keys.length + 4);
	}

	private static Map<String, Object> work(Map<String, Object> w) {
		String st = Store.str(w.get("stime"));
		String et = Store.str(w.get("etime"));
		return Store.map("id", w.get("id"), "uid", w.get("uid"), "companyId", 0, "companyName", w.get("company_name"), "department",
				w.get("department"), "title", w.get("title"), "industryCode", 0, "industry", 0, "detail", w.get("detail"), "salaryRange", 0,
				"rid", 0, "categoryId", Store.num(w.get("category_id")), "categoryName", categoryName(Store.num(w.get("category_id"))),
				"stime", st, "etime", et, "timeRange", st + " - " + (et.isEmpty() ? "至今" : et), "ctime", Feed.date(Store.num(w.get("ctime"))),
				"lmd", Feed.date(Store.num(w.get("ctime"))));
	}

	private static Object save(Req q, String table, String[] keys, String required, String msg) {
		long me = q.myId();
		q.need(required, msg);
		long id = q.l("id", 0);
		Map<String, Object> row = id > 0 ? q.db.byId(table, id) : null;
		if (id > 0 && (row == null || Store.num(row.get("uid")) != me)) {
			throw new Req.Fail(7018, "该记录不存在");
		}
		if (row == null) {
			row = q.db.insert(table, Store.map("uid", me));
		}
		for (String k : keys) {
			if (q.p.containsKey(k)) {
				row.put(k, q.s(k));
			}
		}
		String st = Store.str(row.get("stime"));
		String et = Store.str(row.get("etime"));
		if (!st.isEmpty() && !et.isEmpty() && et.compareTo(st) < 0) {
			q.db.table(table).remove(row);
			throw new Req.Fail(7019, "结束时间不能早于开始时间");
		}
		return Req.data(row.get("id"));
	}

	private static Map<String, Object> preview(Store db, long uid) {
		Map<String, Object> u = Accounts.user(db, uid);
		Map<String, Object> res = resume(db, uid);
		List<Map<String, Object>> works = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : db.where("works", "uid", uid)) {
			works.add(work(w));
		}
		List<Map<String, Object>> edus = new ArrayList<Map<String, Object>>();
		StringBuilder eduSummary = new StringBuilder();
		for (Map<String, Object> e : db.where("educations", "uid", uid)) {
			String degree = degreeText(e.get("degree"));
			edus.add(Store.map("degreeName", degree, "schoolName", e.get("school_name"), "major", e.get("major"), "timeRange",
					e.get("stime") + " - " + e.get("etime"), "degree", degree));
			eduSummary.append(eduSummary.length() > 0 ? "；" : "").append(e.get("school_name")).append(" ").append(e.get("major"))
					.append(" ").append(degree);
		}
		StringBuilder workSummary = new StringBuilder();
		for (Map<String, Object> w : works) {
			workSummary.append(workSummary.length() > 0 ? "；" : "").append(w.get("companyName")).append(" ").append(w.get("title"));
		}
		String name = Store.str(res.get("name")).isEmpty() ? Store.str(u.get("name")) : Store.str(res.get("name"));
		return Store.map("rid", res.get("id"), "userId", uid, "name", name, "headImgUrl", Accounts.brief(db, uid).get("img"), "gender",
				Store.str(res.get("gender")).isEmpty() ? Store.num(u.get("gender")) : "男".equals(res.get("gender")) ? 1L : "女"
						.equals(res.get("gender")) ? 2L : Store.num(res.get("gender")), "birthday",
				Store.str(res.get("birthday")), "mobile", Store.str(res.get("mobile")).isEmpty() ? u.get("mobile") : res.get("mobile"),
				"email", Store.str(res.get("email")).isEmpty() ? u.get("email") : res.get("email"), "jobStatusName",
				jobStatusName(Store.num(res.get("job_status"))), "experienceName", Store.str(res.get("experience")).isEmpty()
						? (Store.str(res.get("work_exp")).isEmpty() ? null : res.get("work_exp")) : dictName("experience_resume",
								Store.num(res.get("experience"))),
				"currentWorkCompany", currentCompany(res), "currentWorkPosition", currentPosition(res), "currentWorkStime",
				Store.str(res.get("now_work_time")), "expectCityNames", names(Store.str(res.get("expect_city")), "city"),
				"expectIndustryName", names(Store.str(res.get("expect_industry")), "industry"), "expectCategoryName",
				names(Store.str(res.get("expect_category")), "category"), "expectSalaryName", dictName("salary_range",
						Store.num(res.get("expect_salary"))), "workSummary", workSummary.toString(), "educationSummary",
				eduSummary.toString(), "introduce", Store.str(res.get("introduce")), "endorseCount", (long) db.count("endorses", "to", uid),
				"workExperiences", works, "educationExperiences", edus);
	}

	private static Object apply(Req q) {
		Map<String, Object> me = q.me();
		long myId = Store.num(me.get("id"));
		Map<String, Object> j = job(q.db, q.l("job_id", 0));
		if (Store.num(j.get("status")) != 1) {
			throw new Req.Fail(7020, "该职位已下线");
		}
		if (Store.num(j.get("uid")) == myId) {
			throw new Req.Fail(7021, "不能投递自己发布的职位");
		}
		if (q.db.first("jobApplies", "jobId", j.get("id"), "uid", myId) != null) {
			throw new Req.Fail(7022, "你已经投递过该职位");
		}
		Map<String, Object> res = resume(q.db, myId);
		if (Store.str(res.get("name")).isEmpty() && q.db.count("works", "uid", myId) == 0 && q.db.count("educations", "uid", myId) == 0) {
			throw new Req.Fail(1100, "你还没有简历，请先完善简历");
		}
		long recommender = 0;
		for (Map<String, Object> s : Store.newest(q.db.where("shares", "forwardType", "job", "forwardId", j.get("id")))) {
			long by = Store.num(s.get("uid"));
			if (by != myId && Accounts.follows(q.db, myId, by)) {
				recommender = by;
				break;
			}
		}
		q.db.insert("jobApplies", Store.map("jobId", j.get("id"), "uid", myId, "status", 10L, "statusTime", System.currentTimeMillis(),
				"read", false, "recommender", recommender, "reason", ""));
		Im.notice(q.db, Store.num(j.get("uid")), me, 0x7002, me.get("name") + " 投递了你的职位“" + j.get("name") + "”",
				Store.map("group", "system", "d_type", "job", "d_id", j.get("id"), "d_operType", "apply"));
		return Req.ok();
	}

	private static Object applyStatus(Req q, long status, String text, String reason) {
		Map<String, Object> me = q.me();
		Map<String, Object> ap = q.db.byId("jobApplies", q.l("apply_id", 0));
		Map<String, Object> j = ap == null ? null : q.db.byId("jobs", Store.num(ap.get("jobId")));
		if (j == null) {
			throw new Req.Fail(7024, "该投递不存在");
		}
		mine(q, j);
		long now = Store.num(ap.get("status"));
		if (now == 90 || now == 87) {
			throw new Req.Fail(7025, "该简历已处理");
		}
		ap.put("status", status);
		ap.put("statusTime", System.currentTimeMillis());
		ap.put("read", true);
		ap.put("reason", reason);
		if (status == 90) {
			long reward = Store.num(j.get("reward"));
			long intro = Store.num(j.get("rewardIntroducer"));
			long recommender = Store.num(ap.get("recommender"));
			if (reward > 0 && Store.dbl(j.get("deposit")) >= reward) {
				j.put("deposit", Store.dbl(j.get("deposit")) - reward);
				// the entrant gets the reward less the recommender's part; a self-recommended
				// entrant's recommender part goes back to the publisher
				if (intro > 0) {
					bill(q.db, recommender > 0 ? Accounts.user(q.db, recommender) : me, recommender > 0 ? "推荐奖金" : "悬赏退回", intro, j);
				}
				bill(q.db, Accounts.user(q.db, Store.num(ap.get("uid"))), "入职奖金", reward - intro, j);
			}
		}
		Im.notice(q.db, Store.num(ap.get("uid")), me, 0x7003, text + j.get("name") + (reason.isEmpty() ? "" : "（" + reason + "）"),
				Store.map("group", "system", "d_type", "job", "d_id", j.get("id"), "d_operType", "apply"));
		return Req.ok();
	}

	private static String statusName(long st) {
		return st == 10 ? "已投递" : st == 15 ? "通知面试" : st == 87 ? "不合适" : st == 90 ? "已入职" : "";
	}

	private static Object applyResume(Req q) {
		Map<String, Object> ap = q.db.byId("jobApplies", q.l("apply_id", 0));
		Map<String, Object> j = ap == null ? null : q.db.byId("jobs", Store.num(ap.get("jobId")));
		if (j == null) {
			throw new Req.Fail(7024, "该投递不存在");
		}
		mine(q, j);
		ap.put("read", true);
		long uid = Store.num(ap.get("uid"));
		q.db.insert("resumeViews", Store.map("uid", uid, "by", q.myId()));
		Map<String, Object> p = preview(q.db, uid);
		Map<String, Object> res = resume(q.db, uid);
		List<Object> edus = new ArrayList<Object>();
		for (Object o : (List<Object>) p.get("educationExperiences")) {
			Map<String, Object> e = (Map<String, Object>) o;
			edus.add(Store.map("timeRange", e.get("timeRange"), "schoolName", e.get("schoolName"), "major", e.get("major"), "degree",
					e.get("degree")));
		}
		long recommender = Store.num(ap.get("recommender"));
		String birthday = Store.str(res.get("birthday"));
		long age = birthday.length() >= 4 && birthday.substring(0, 4).matches("\\d{4}")
				? Long.parseLong(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date())) - Long.parseLong(birthday.substring(0, 4)) : 0;
		return Req.data(Store.map("rid", p.get("rid"), "uid", uid, "name", p.get("name"), "img", p.get("headImgUrl"), "gender",
				p.get("gender"), "age", age, "mobile", p.get("mobile"), "email", p.get("email"), "experience",
				Store.num(res.get("work_exp")), "currentWorkCompany", p.get("currentWorkCompany"), "currentWorkPosition",
				p.get("currentWorkPosition"), "currentWorkStime", p.get("currentWorkStime"), "expectCityNames", p.get("expectCityNames"),
				"expectIndustryName", p.get("expectIndustryName"), "expectCategoryName", p.get("expectCategoryName"), "expectSalaryName",
				p.get("expectSalaryName"), "introduce", p.get("introduce"), "applyStatus", ap.get("status"), "recommendFrom",
				recommender > 0 ? Accounts.brief(q.db, recommender).get("name") : "", "recommendUser", recommender > 0 ? user(q.db,
						recommender) : null, "works", p.get("workExperiences"), "educations", edus));
	}

	// ------------------------------------------------------------ subscriptions

	private static List<Map<String, Object>> subscribed(Store db, Map<String, Object> s) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : Store.newest(db.where("jobs", "status", 1L))) {
			if (Store.num(j.get("uid")) == Store.num(s.get("uid"))) {
				continue;
			}
			// the functions are ids separated by spaces; salary and experience are ranges
			List<String> cats = new ArrayList<String>();
			for (String c : Store.str(s.get("category_id")).split("[ ,]+")) {
				if (!c.isEmpty()) {
					cats.add(String.valueOf(Store.num(c)));
				}
			}
			long[] pay = range("salary_range", Store.num(s.get("salary_range")));
			long[] years = range("experience_range", Store.num(s.get("experience")));
			long req = Store.num(j.get("requireExperience"));
			if (Store.num(s.get("city")) > 0 && Store.num(j.get("city")) != Store.num(s.get("city"))
					|| Store.num(s.get("industry")) > 0 && Store.num(j.get("industry")) != Store.num(s.get("industry"))
					|| !cats.isEmpty() && !cats.contains(String.valueOf(Store.num(j.get("categoryId"))))
					|| pay[0] > 0 && Store.num(j.get("salaryMax")) > 0 && Store.num(j.get("salaryMax")) < pay[0]
					|| pay[1] > 0 && Store.num(j.get("salaryMin")) > pay[1] || years[0] > 0 && req < years[0] || years[1] > 0
					&& req > years[1] || !Store.str(s.get("keyword")).isEmpty() && !(j.get("name") + " " + j.get("companyName"))
							.contains(Store.str(s.get("keyword")))) {
				continue;
			}
			out.add(j);
		}
		return out;
	}

	private static Map<String, Object> subscribeRow(Store db, Map<String, Object> j, Map<String, Object> me) {
		Map<String, Object> u = Accounts.json(db, Accounts.user(db, Store.num(j.get("uid"))), me);
		Map<String, Object> row = positionRow(j);
		row.putAll(Store.map("address", j.get("address"), "applied", db.first("jobApplies", "jobId", j.get("id"), "uid", me.get("id")) != null,
				"applyCount", (long) db.count("jobApplies", "jobId", j.get("id")), "caption", j.get("name"), "categoryId", j.get("categoryId"),
				"categoryName", categoryName(Store.num(j.get("categoryId"))), "city", j.get("city"), "companyDetail", j.get("companyDetail"),
				"companyId", j.get("uid"), "companyUrl", j.get("companyUrl"), "hiringNumber", j.get("hiringNumber"), "hiringNumberName",
				j.get("hiringNumber") + "人", "industry", industryName(Store.num(j.get("industry"))), "industryId", j.get("industry"),
				"recommendCount", recommends(db, j), "refreshTime", Feed.date(Store.num(j.get("refreshed"))), "requireDegree",
				j.get("requireDegree"), "requireExperience", j.get("requireExperience"), "requirement", j.get("responsive"), "responsive",
				j.get("responsive"), "rewardIntroducer", Store.dbl(j.get("rewardIntroducer")), "salaryMax", j.get("salaryMax"), "salaryMin",
				j.get("salaryMin"), "status", j.get("status"), "timeForDisp", Feed.ago(Store.num(j.get("refreshed"))), "viewCount",
				j.get("views"), "user", Store.map("city", u.get("city"), "company", u.get("company"), "connectionsScore",
						u.get("connectionsScore"), "department", u.get("department"), "detail", u.get("detail"), "flag", 0, "gender",
						u.get("gender"), "id", u.get("id"), "img", u.get("img"), "industry", u.get("industry"), "jobnature",
						u.get("jobnature"), "name", u.get("name"), "position", u.get("position"), "single", u.get("single"), "type",
						u.get("type"), "visibility", "A")));
		return row;
	}

	// ------------------------------------------------------------ wallet

	static double balance(Map<String, Object> u) {
		return Store.dbl(u.get("balance"));
	}

	/** A change of a user's balance, kept as a bill. */
	static Map<String, Object> bill(Store db, Map<String, Object> u, String type, double amount, Map<String, Object> job) {
		double b = Math.round((balance(u) + amount) * 100) / 100.0;
		u.put("balance", b);
		return db.insert("bills", Store.map("uid", u.get("id"), "typeName", type, "amount", amount, "balance", b, "remark", type
				+ (job == null ? "" : "：" + job.get("name")), "jobId", job == null ? 0L : job.get("id")));
	}

	/** Marks a top-up order paid and credits the wallet (payment happens outside the app). */
	static Map<String, Object> pay(Store db, long orderId) {
		Map<String, Object> o = db.byId("orders", orderId);
		if (o == null) {
			throw new Req.Fail(7009, "没有该订单");
		}
		if (!Boolean.TRUE.equals(o.get("paid"))) {
			o.put("paid", true);
			bill(db, Accounts.user(db, Store.num(o.get("uid"))), "充值", Store.dbl(o.get("amount")), null);
		}
		return o;
	}

	/** A top-up order; it stays unpaid (the payment stand-ins never pay). */
	private static Map<String, Object> order(Req q, String channel) {
		Map<String, Object> me = q.me();
		double amount = q.d("amount", 0);
		if (amount <= 0) {
			throw new Req.Fail(7026, "充值金额不正确");
		}
		return q.db.insert("orders", Store.map("uid", me.get("id"), "channel", channel, "amount", amount, "paid", false, "no",
				new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + q.db.nextId("orderNo")));
	}

	private static Object pageWithTotal(Req q, List<Map<String, Object>> out) {
		Map<String, Object> m = q.list(out, PAGE);
		m.put("total", (long) out.size());
		return m;
	}

	/** The feed part of a job event. */
	static Map<String, Object> feedPart(Store db, long id) {
		Map<String, Object> j = db.byId("jobs", id);
		if (j == null || Store.num(j.get("status")) != 1) {
			return null;
		}
		return Store.map("jobName", j.get("name"), "requireExperience", Store.num(j.get("requireExperience")), "degree",
				degreeName(Store.num(j.get("requireDegree"))), "city", cityName(Store.num(j.get("city"))), "tagWelfare", j.get("tagWelfare"),
				"companyName", j.get("companyName"));
	}
}
