/*
 * Covers publishing a rewarded job, the hiring-number limit of the publish form, and managing
 * published jobs. The first test publishes through the form and invites a matching candidate from
 * the finish screen. It then checks the stored job and the balance and finds the job in the newest
 * listing with its reward terms. The third test takes a job offline, refunds its reward, puts it
 * online and edits another job.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.recruit.GetMoneyDescActivity;
import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.activity.recruit.PublishJobActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** publish a job; my published jobs. */
public class PublishJobTest extends RecruitHost {

	@Test
	public void publishesAJobWithAReward() {
		long candidate = Server.addUser(newMobile(), "secret1", "候选人J44");
		// The candidate expects the same industry the job is published in, so the finish screen
		// offers them as a match.
		as(candidate, "resume/updateField.json", "fieldName", "expect_industry", "value", "半导体/集成电路");
		String me = newMobile();
		// The 1000 top-up pays the 500 reward, which leaves the 500 balance checked below.
		topUp(storeLogin(me, "secret1", "招聘甲"), 1000);
		recruitTab(me, "招聘甲");
		publish("嵌入式软件工程师J44", "深芯科技J44", "深圳", "半导体/集成电路", "销售", 500);
		assertTrue(showing("深芯科技J44"));
		assertTrue(showing("500.0"));

		// the finish screen offers people whose resumes match, to invite
		clickInRow("候选人J44", R.id.btn);
		press(dialog("确认邀请候选人J44投递"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the invitation", () -> "邀请成功".equals(lastToast()));
		assertTrue(Server.table("msgs").stream().anyMatch(m -> ((Number) m.get("owner")).longValue() == candidate
				&& String.valueOf(m.get("content")).contains("邀请你投递简历：嵌入式软件工程师J44")));
		Map<String, Object> job = null;
		// Keeps the last job with this name; if none matches, job stays null and the first get
		// throws a NullPointerException.
		for (Map<String, Object> j : Server.table("jobs")) {
			if ("嵌入式软件工程师J44".equals(j.get("name"))) {
				job = j;
			}
		}
		assertEquals(301L, job.get("city"));
		assertEquals(172L, job.get("categoryId"));
		assertEquals("五险一金 年终奖", job.get("tagWelfare"));
		assertEquals(10000L, job.get("salaryMin"));
		assertEquals(500L, job.get("reward"));
		assertEquals(500.0, ((Number) record("users", uid(me)).get("balance")).doubleValue(), 0.001);

		click(R.id.topbar_btnright);
		waitFor(MainActivity.class);
		// Sorting by newest brings the just-published job into the listing.
		tapText("综合排序");
		choosePopup("最新发布");
		waitUntil("my job listed", () -> showing("嵌入式软件工程师J44"));
		tapText("嵌入式软件工程师J44");
		waitFor(PositionDetailActivity.class);
		waitUntil("the reward", () -> showing("推荐奖金500元, 推荐人150元, 被推荐人350元"));
		tapText("推荐奖金500元");
		waitFor(GetMoneyDescActivity.class);
		waitUntil("the reward's terms", () -> showing("悬赏总额500元，推荐成功入职可得150元，被推荐人入职可得350元"));
	}

	@Test
	public void refusesAHiringNumberTooBigForTheForm() {
		recruitTab(newMobile(), "招聘乙");
		click(R.id.hy_btn_publish);
		waitFor(PublishJobActivity.class);
		click(R.id.rl_publish_job_recruitmentNumber);
		answer("5");
		assertTrue(showing("5人"));

		// a number past the int range gets the range hint, and the row keeps its number
		click(R.id.rl_publish_job_recruitmentNumber);
		// 99999999999 is past Integer.MAX_VALUE (2147483647), so it cannot become an int; the test
		// expects the range toast and keeps the earlier 5.
		answer("99999999999");
		assertEquals("招聘人数请限制在1~20人", lastToast());
		assertTrue(showing("5人"));
	}

	@Test
	public void takesAJobOfflineRefundsItsRewardAndPutsItOnlineAgain() {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "HR J45");
		long a = job(uid, "射频工程师J45", "射频公司J45");
		long b = job(uid, "基带工程师J45", "射频公司J45");
		topUp(uid, 1000);
		// The job holds 600 of the 1000 top-up as its reward, shown as 奖金：600元.
		as(uid, "job/updateReward.json", "job_id", "" + a, "total", "600", "tointroducer", "200");
		mineTab(me, "HR J45");
		click(R.id.ll_publish_job);
		waitFor(MyPublishPositionActivity.class);
		waitUntil("my jobs", () -> showing("射频工程师J45") && showing("基带工程师J45"));
		assertTrue(showing("一共发布了2个职位"));
		assertTrue(showing("奖金：600元"));

		clickInRow("射频工程师J45", R.id.btnDownLine);
		// Offline is read from the server row, where the status becomes 2.
		waitUntil("the job offline", () -> ((Number) record("jobs", a).get("status")).intValue() == 2);
		click(R.id.radioYiXiaXian);
		waitUntil("the offline list", () -> showing("射频工程师J45") && !showing("基带工程师J45"));

		clickInRow("射频工程师J45", R.id.btnDrawback);
		waitUntil("the refund", () -> ((Number) record("jobs", a).get("deposit")).doubleValue() == 0);
		// The refund returns the 600: 1000 - 600 + 600 = 1000.
		assertEquals(1000.0, ((Number) record("users", uid).get("balance")).doubleValue(), 0.001);
		waitUntil("the row without reward", () -> showing("奖金：无"));

		clickInRow("射频工程师J45", R.id.btnUpLine);
		// Putting the job online sets its status back to 1.
		waitUntil("the job online", () -> ((Number) record("jobs", a).get("status")).intValue() == 1);

		click(R.id.radioZaiLin);
		waitUntil("the online list", () -> showing("基带工程师J45"));
		tapText("基带工程师J45");
		waitFor(ModifyPositionActivity.class);
		waitUntil("the job's fields", () -> showing("基带工程师J45"));
		click(R.id.layoutJobName);
		answer("基带算法工程师J45");
		type(R.id.edEducationDesc, "负责5G基带算法");
		click(R.id.topbar_btnright);
		waitFor(MyPublishPositionActivity.class);
		assertEquals("修改完成", lastToast());
		// The name and the text typed into edEducationDesc reach the server as name and
		// responsive.
		assertEquals("基带算法工程师J45", record("jobs", b).get("name"));
		assertEquals("负责5G基带算法", record("jobs", b).get("responsive"));
		waitUntil("the new name listed", () -> showing("基带算法工程师J45"));
	}
}
