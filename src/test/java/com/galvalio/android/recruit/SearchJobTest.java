/*
 * Drives the job search screen against the replacement Server. One test fills every filter and a
 * keyword and expects only the matching one of two seeded jobs. It then searches for a keyword
 * with no match and watches for the empty-result toast while the app goes back to the search form.
 * The other test seeds 23 jobs and checks that the result list loads them in two pages. The rows
 * helper counts job rows and is shared with SubscribeTest.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.activity.recruit.SearchResultListActivity;

import org.junit.Test;

import replacement.Server;

/** search jobs by city, salary, industry, function and keyword. */
public class SearchJobTest extends RecruitHost {

	@Test
	public void findsTheJobThatMatchesAndRefusesAnEmptyResult() {
		long hr = Server.addUser(newMobile(), "secret1", "HR J42");
		// The two jobs differ only in city, so the filtered search has to keep this one and drop
		// the next.
		job(hr, "FPGA验证工程师J42", "晶元半导体J42", "city", "301", "category_id", "172", "salary_min", "10000", "salary_max", "20000");
		job(hr, "FPGA销售J42", "晶元半导体J42", "city", "201", "category_id", "172", "salary_min", "10000", "salary_max", "20000");
		recruitTab(newMobile(), "求职者J42");
		tapText("搜索职位");
		waitFor(SearchJobActivity.class);
		click(R.id.ll_city_filter);
		pick("深圳");
		click(R.id.ll_salary_range);
		choose("1万-2万");
		click(R.id.ll_edu_level);
		choose("本科");
		click(R.id.ll_industry_filter);
		pick("半导体/集成电路");
		click(R.id.ll_job_category);
		pick("销售");
		type(R.id.et_key_search, "FPGA");
		click(R.id.bt_search_ok);
		waitFor(SearchResultListActivity.class);
		waitUntil("the found job", () -> showing("FPGA验证工程师J42"));
		assertFalse(showing("FPGA销售J42"));
		assertTrue(showing("深圳　晶元半导体J42"));

		// Closing the result screen goes back to the search form for a second search.
		current().finish();
		waitFor(SearchJobActivity.class);
		type(R.id.et_key_search, "无此职位");
		click(R.id.bt_search_ok);
		// the result screen may open and close between two looks, so its toast is what shows it ran
		waitUntil("the empty result", () -> "查无数据".equals(lastToast()));
		waitFor(SearchJobActivity.class);
	}

	@Test
	public void pagesTheResults() {
		long hr = Server.addUser(newMobile(), "secret1", "HR2 J42");
		for (int i = 1; i <= 23; i++) {
			job(hr, "分页职位J42P" + i, "分页公司J42");
		}
		recruitTab(newMobile(), "求职者2 J42");
		tapText("搜索职位");
		waitFor(SearchJobActivity.class);
		type(R.id.et_key_search, "J42P");
		click(R.id.bt_search_ok);
		waitFor(SearchResultListActivity.class);
		final ListView list = ((MyListView) current().findViewById(R.id.my_list_view)).getMyListView();
		// The first page holds 20 of the 23 jobs; clicking the view at the wrapping adapter's last
		// position loads the remaining 3.
		waitUntil("the first page", () -> rows(list) == 20);
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		waitUntil("the second page", () -> rows(list) == 23);
	}

	/**
	 * Counts the wrapped adapter's job rows, leaving out header and footer views, and gives 0
	 * before any adapter is set.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
