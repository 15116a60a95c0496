/*
 * Lists two jobs of different industries on the recruit tab and checks the row texts. It switches
 * the industry filter twice, so that each time only the matching job shows. It then opens the
 * nearby-jobs screen and returns to the main screen.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertTrue;

import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.recruit.MetPositionActivity;

import org.junit.Test;

import replacement.Server;

/** the recruit tab lists the jobs, filtered as the user chooses; its nearby jobs open on the map. */
public class RecruitTabTest extends RecruitHost {

	@Test
	public void listsJobsAndFiltersThemByIndustry() {
		long hr = Server.addUser(newMobile(), "secret1", "HR J41");
		// The two jobs differ in industry, so each filter choice hides exactly one of them.
		job(hr, "射频工程师J41", "华芯J41", "industry", "1", "job_highlight", "十三薪");
		job(hr, "手机射频J41", "华芯J41", "industry", "4");
		recruitTab(newMobile(), "求职者J41");
		waitUntil("the jobs", () -> showing("射频工程师J41") && showing("手机射频J41"));
		assertTrue(showing("月薪 20000-30000"));
		assertTrue(showing("上海　华芯J41"));
		assertTrue(showing("职位亮点：十三薪"));
		assertTrue(showing("还没有设定具体的订阅条件"));

		tapText("行业类型");
		choosePopup("消费电子");
		waitUntil("the filtered list", () -> showing("手机射频J41") && !showing("射频工程师J41"));
		tapText("消费电子");
		choosePopup("半导体/集成电路");
		waitUntil("the other industry", () -> showing("射频工程师J41") && !showing("手机射频J41"));

		tapText("附近职位");
		waitFor(MetPositionActivity.class);
		// Finishing the nearby-jobs screen returns to MainActivity.
		current().finish();
		waitFor(MainActivity.class);
	}
}
