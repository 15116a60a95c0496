/*
 * Sets up applications and recommendations through server calls, then checks the two mine-tab
 * screens that list them. One test applies to two jobs and has one refused, to check the state
 * filter. The other has the user share a job and a follower apply and be marked as entered, to
 * check the recommendation summary and the reward paid.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertTrue;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** my applications with their state, and the jobs I recommended with the applicants they brought. */
public class MyApplicationsTest extends RecruitHost {

	@Test
	public void listsMyApplicationsByState() {
		long hr = Server.addUser(newMobile(), "secret1", "HR J47");
		long a = job(hr, "测试工程师J47", "测试公司J47");
		long b = job(hr, "FAE工程师J47", "测试公司J47");
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "求职者J47");
		as(uid, "resume/updateField.json", "fieldName", "name", "value", "求职者J47");
		as(uid, "apply/post.json", "job_id", "" + a);
		as(uid, "apply/post.json", "job_id", "" + b);
		// Only job a is refused, so the refused filter must show its reason and hide FAE工程师J47.
		as(hr, "apply/rejectResume.json", "apply_id", "" + application(uid, a), "detail", "岗位已招满");

		mineTab(me, "求职者J47");
		click(R.id.ll_my_reject);
		waitFor(MyJobApplyRecordActivity.class);
		waitUntil("my applications", () -> showing("测试工程师J47") && showing("FAE工程师J47"));
		assertTrue(showing("您一共申请了2个职位"));
		assertTrue(showing("已投递"));
		click(R.id.radio2);
		waitUntil("the refused ones", () -> showing("拒绝理由：岗位已招满") && !showing("FAE工程师J47"));
		assertTrue(showing("不合适"));
	}

	@Test
	public void followsTheJobsIRecommended() {
		long hr = Server.addUser(newMobile(), "secret1", "HR2 J47");
		long jobId = job(hr, "射频测试J47", "射频公司J47");
		topUp(hr, 1000);
		// Of a 400 total reward, 100 goes to the introducer; the 1000 top-up covers it, and after
		// the entry the recommender's balance is exactly 100.
		as(hr, "job/updateReward.json", "job_id", "" + jobId, "total", "400", "tointroducer", "100");
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "推荐人J47");
		share(uid, jobId);
		long friend = Server.addUser(newMobile(), "secret1", "朋友J47");
		// The friend follows the recommender in the store before applying.
		Store.get().insert("follows", Store.map("from", friend, "to", uid));
		as(friend, "resume/updateField.json", "fieldName", "name", "value", "朋友J47");
		as(friend, "apply/post.json", "job_id", "" + jobId);
		as(hr, "apply/markEntry.json", "apply_id", "" + application(friend, jobId));

		mineTab(me, "推荐人J47");
		click(R.id.ll_my_resume_library);
		waitFor(MoneyFollowActivity.class);
		waitUntil("my recommendations", () -> showing("推荐职位：射频测试J47"));
		assertTrue(showing("您一共推荐过1个职位"));
		assertTrue(showing("推荐后已经有1人投递了简历，1人已入职"));
		assertTrue(showing("朋友J47"));
		assertTrue(showing("已获得100元"));
		assertTrue(((Number) record("users", uid).get("balance")).doubleValue() == 100);
	}

	/** The user forwards the job into the feed, as the app's in-app recommendation does. */
	static void share(long uid, long jobId) {
		// Turns the server's checked exception into an AssertionError, so callers need no throws
		// clause.
		try {
			Server.as(uid, "/wenda/m/share/create.action", "title", "好职位", "forwardId", "" + jobId, "forwardType", "job");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Scans every application and returns the id of the first with this uid and job; it returns -1
	 * when none matches, which callers pass on as the apply_id string "-1".
	 */
	static long application(long uid, long jobId) {
		for (Map<String, Object> ap : Server.table("jobApplies")) {
			if (((Number) ap.get("uid")).longValue() == uid && ((Number) ap.get("jobId")).longValue() == jobId) {
				return ((Number) ap.get("id")).longValue();
			}
		}
		return -1;
	}
}
