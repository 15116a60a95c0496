/*
 * Seeds a boss with profile fields and two jobs written straight into the store, plus a visitor
 * who views the user's profile on the server. The test then walks search, profile, details and job
 * list, and finally the who-saw-me list. Opening the boss's profile leaves a visit row, which the
 * last check reads.
 */
package com.galvalio.android.people;

import static org.junit.Assert.assertEquals;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SawMeListActivity;
import com.galvalio.android.activity.UserJobListActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.UserProfileDetailActivity;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** a user's profile, its details and published jobs (read-only), and who saw my profile. */
public class ProfileTest extends PeopleHost {

	@Test
	public void showsAProfileItsDetailsJobsAndWhoSawMe() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "访客J34");
		long boss = user("老板J34", "position", "总经理", "industry", "工业控制", "city", "深圳", "gender", -1L, "school", "工大J34");
		for (String job : new String[] { "嵌入式工程师J34", "测试主管J34" }) {
			// Inserted as rows with status 1 rather than through the API; both count toward the
			// profile's TA发布职位(2).
			Store.get().insert("jobs", Store.map("uid", boss, "status", 1L, "name", job, "city", 301L, "salaryMin", 10000L,
					"salaryMax", 20000L, "companyName", "老板公司J34", "reward", 0.0));
		}
		long visitor = user("看客J34", "position", "猎头", "company", "猎头公司J34");
		// This server call, made as the visitor, is what puts the visitor into the user's
		// who-saw-me list.
		Server.as(visitor, "/wenda/m/user/user!list.action", "toUserId", "" + me);

		MainActivity m = startLoggedIn(account, "secret1", "访客J34");
		openTab(m, 1);
		click(R.id.tv_refresh_all);
		waitFor(AddFriendActivity.class);
		type(R.id.et_search_content, "老板J34");
		click(R.id.btn_search);
		waitUntil("the search result", () -> showing("总经理"));
		tapText("总经理");
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("老板J34的个人资料") && showing("职位：总经理") && showing("TA发布职位(2)"));
		click(R.id.profile_detail);
		waitFor(UserProfileDetailActivity.class);
		waitUntil("the details", () -> showing("老板J34的详细信息") && showing("女") && showing("深圳") && showing("工大J34"));
		back();
		click(R.id.position_layout);
		waitFor(UserJobListActivity.class);
		waitUntil("the jobs", () -> showing("老板J34发布的职位") && showing("嵌入式工程师J34") && showing("测试主管J34"));
		// read-only: no boxes to pick jobs, no button to send them
		assertEquals(0, shown(R.id.item_competitive_position_list_cb) + shown(R.id.userjoblist_confirm));
		// Three backs close the job list, the profile and the search screen, so MainActivity's
		// tabs are showing again.
		back();
		back();
		back();

		openTab(m, 4);
		click(R.id.ll_sawme);
		waitFor(SawMeListActivity.class);
		waitUntil("who saw me", () -> showing("看客J34") && showing("猎头公司J34 | 猎头"));
		// the visit of this test is kept on the other side too
		assertVisited(me, boss);
	}

	/**
	 * Throws a plain AssertionError when the store has no visit row from the first id to the
	 * second; any row with that pair passes.
	 */
	static void assertVisited(long from, long to) {
		if (Store.get().first("visits", "from", from, "to", to) == null) {
			throw new AssertionError("no visit kept");
		}
	}
}
