/*
 * An HR user funds a rewarded job, and two applicants apply through the server. The HR then
 * handles both from the received-resumes screen, refusing one with a reason and confirming the
 * other's entry from the resume detail. The checks read the application rows and the server
 * balances, and then the screen's entered list. Two helpers create an applicant and find an
 * application row.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** the resumes my job received: not suitable, the resume's detail, entry with the reward paid. */
public class ReceivedResumeTest extends RecruitHost {

	@Test
	public void refusesOneApplicantAndHiresAnother() {
		String me = newMobile();
		long hr = storeLogin(me, "secret1", "HR J46");
		long jobId = job(hr, "版图工程师J46", "版图公司J46");
		topUp(hr, 1000);
		// The reward is 300 in total with 90 for the introducer, out of a 1000 top-up.
		as(hr, "job/updateReward.json", "job_id", "" + jobId, "total", "300", "tointroducer", "90");
		long a = applicant("申请人甲J46", jobId);
		long b = applicant("申请人乙J46", jobId);
		// Only b gets work, education and years, shown in the detail as 老东家J46/版图设计, 电子科大J46 微电子
		// 本科 and 工作年限 5年以上.
		as(b, "resume/updateWork.json", "company_name", "老东家J46", "title", "版图设计", "stime", "2015-03", "etime", "2020-06",
				"detail", "模拟版图");
		as(b, "resume/updateEducation.json", "school_name", "电子科大J46", "major", "微电子", "degree", "2", "stime", "2011-09",
				"etime", "2015-06");
		as(b, "resume/updateField.json", "fieldName", "work_exp", "value", "5");

		mineTab(me, "HR J46");
		click(R.id.ll_publish_job);
		waitFor(MyPublishPositionActivity.class);
		waitUntil("my job", () -> showing("版图工程师J46"));
		clickInRow("版图工程师J46", R.id.btnResume);
		waitFor(RecResumeActivity.class);
		waitUntil("the applicants", () -> showing("申请人甲J46") && showing("申请人乙J46"));
		assertTrue(showing("本职位共收到2份简历"));

		// The row's tvEnter button asks for a reason, and the answer is stored as the
		// application's reason.
		clickInRow("申请人甲J46", R.id.tvEnter);
		answer("经验不足");
		// 87 is the status the test waits for after this refusal.
		waitUntil("the refusal", () -> ((Number) application(a, jobId).get("status")).intValue() == 87);
		assertEquals("经验不足", application(a, jobId).get("reason"));
		// the row follows once the app has the reply
		waitUntil("the row's buttons off", () -> !rowOf("申请人甲J46").findViewById(R.id.tvIntro).isEnabled());

		tapText("申请人乙J46");
		waitFor(UserResumeDetailActivity.class);
		waitUntil("the resume", () -> showing("老东家J46/版图设计"));
		assertTrue(showing("电子科大J46 微电子 本科"));
		assertTrue(showing("申请人乙J46的自我介绍"));
		assertTrue(showing("工作年限 5年以上"));
		click(R.id.uda_bt_notify_interview);
		press(dialog("确认入职吗？"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the entry", () -> ((Number) application(b, jobId).get("status")).intValue() == 90);
		// The applicant gets 300 - 90 = 210, and the HR balance ends at 1000 - 210 = 790.
		assertEquals(210.0, ((Number) record("users", b).get("balance")).doubleValue(), 0.001);
		assertEquals(790.0, ((Number) record("users", hr).get("balance")).doubleValue(), 0.001);
		waitUntil("the buttons off", () -> !current().findViewById(R.id.uda_bt_reject).isEnabled());

		// Finishing the detail returns to the received-resumes screen.
		current().finish();
		waitFor(RecResumeActivity.class);
		click(R.id.layoutEntered);
		waitUntil("the entered list", () -> showing("申请人乙J46") && !showing("申请人甲J46"));
		assertTrue(showing("获得奖金210元"));
	}

	/** A user with a short resume who applies for the job, as that user's app does. */
	static long applicant(String name, long jobId) {
		long u = Server.addUser(newMobile(), "secret1", name);
		as(u, "resume/updateField.json", "fieldName", "name", "value", name);
		// This introduction is what the detail screen shows as 申请人乙J46的自我介绍.
		as(u, "resume/updateField.json", "fieldName", "introduce", "value", name + "的自我介绍");
		as(u, "apply/post.json", "job_id", "" + jobId);
		return u;
	}

	/**
	 * Returns the first application row with this uid and job, or null; reading a field from a
	 * null result throws a NullPointerException.
	 */
	static Map<String, Object> application(long uid, long jobId) {
		for (Map<String, Object> ap : Server.table("jobApplies")) {
			if (((Number) ap.get("uid")).longValue() == uid && ((Number) ap.get("jobId")).longValue() == jobId) {
				return ap;
			}
		}
		return null;
	}
}
