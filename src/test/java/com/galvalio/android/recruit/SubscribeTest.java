/*
 * Exercises job subscriptions against the replacement Server. The first test submits the
 * subscription form and checks the stored city and categories. It then likes, dislikes and applies
 * to the listed jobs, checking the server's hobbies and jobApplies tables and the row icons. The
 * second test pages a subscribed list of 21 jobs and checks that a dislike removes only one row.
 * The helpers read a freshly bound row, the resource behind an icon, and a stored like flag.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.recruit.SubscribeActivity;
import com.galvalio.android.activity.recruit.SubscribeListActivity;
import com.galvalio.android.component.MyListView;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** subscribe to jobs, then act on the subscribed jobs. */
public class SubscribeTest extends RecruitHost {

	@Test
	public void subscribesAndWorksThroughTheSubscribedJobs() {
		long hr = Server.addUser(newMobile(), "secret1", "HR J48");
		long ic = job(hr, "数字后端J48", "芯片公司J48");
		long rf = job(hr, "射频芯片J48", "芯片公司J48");
		// This job alone sets category_id 172, and it must stay off the subscribed list.
		job(hr, "芯片销售J48", "芯片公司J48", "category_id", "172");
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "订阅者J48");
		as(uid, "resume/updateField.json", "fieldName", "name", "value", "订阅者J48");
		recruitTab(me, "订阅者J48");
		waitUntil("the subscription offer", () -> showing("立即订阅"));

		tapText("立即订阅");
		waitFor(SubscribeActivity.class);
		// Confirming before a city is chosen is refused with a toast.
		click(R.id.btn_subscribe_confirm);
		assertEquals("请选择城市", lastToast());
		click(R.id.ctiylayout);
		pick("上海");
		click(R.id.industrylayout);
		pick("半导体/集成电路");
		click(R.id.functionslayout);
		pick("IC设计工程师");
		pick("版图工程师");
		click(R.id.rightbutton);
		waitFor(SubscribeActivity.class);
		type(R.id.key_word, "J48");
		click(R.id.btn_subscribe_confirm);
		waitFor(MainActivity.class);
		assertEquals("订阅成功", lastToast());
		// Keeps the last subscription row of this user; the checks below read its city and its two
		// picked functions, stored as one space-separated string.
		Map<String, Object> sub = null;
		for (Map<String, Object> s : Server.table("subscriptions")) {
			if (((Number) s.get("uid")).longValue() == uid) {
				sub = s;
			}
		}
		assertEquals("201", sub.get("city"));
		assertEquals("130 132", sub.get("category_id"));
		waitUntil("the pending jobs", () -> showing("待处理订阅职位"));

		tapText("待处理订阅职位");
		waitFor(SubscribeListActivity.class);
		waitUntil("the subscribed jobs", () -> showing("数字后端J48") && showing("射频芯片J48"));
		assertTrue(!showing("芯片销售J48"));

		rowOf("数字后端J48").findViewById(R.id.love_img).performClick();
		waitUntil("the liking", () -> hobby(uid, ic) == 1);
		// the like, and below the application, stay with the job when the list binds its row anew
		waitUntil("the like shown", () -> shown(rowOf("数字后端J48"), R.id.love_img) == R.drawable.love);
		assertEquals(R.drawable.love, shown(again("数字后端J48"), R.id.love_img));
		rowOf("射频芯片J48").findViewById(R.id.hate_img).performClick();
		// Confirming the dislike dialog removes the row and stores flag 0 for the job.
		press(dialog("不喜欢这个职位"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the disliked job gone", () -> !showing("射频芯片J48"));
		assertEquals(0, hobby(uid, rf));

		rowOf("数字后端J48").findViewById(R.id.apply_img).performClick();
		idle(0);
		press(dialog("确定要向 [ 数字后端J48 ] 投递简历？"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the application", () -> "投递成功".equals(lastToast()));
		assertEquals(R.drawable.applyed, shown(again("数字后端J48"), R.id.apply_img));
		assertEquals(1, Server.table("jobApplies").stream().filter(a -> ((Number) a.get("uid")).longValue() == uid
				&& ((Number) a.get("jobId")).longValue() == ic).count());
	}

	@Test
	public void keepsTheFirstPageWhenTheNextOneLoads() {
		long hr = Server.addUser(newMobile(), "secret1", "HR2 J48");
		for (int i = 1; i <= 21; i++) {
			job(hr, "分页订阅J48P" + i, "分页公司J48");
		}
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "订阅者2 J48");
		// The subscription is made with a request rather than through the form, with the keyword
		// of the 21 paged jobs.
		as(uid, "job/jobSubscribe.json", "city", "201", "category_id", "130", "keyword", "J48P");
		recruitTab(me, "订阅者2 J48");
		waitUntil("the pending jobs", () -> showing("待处理订阅职位"));
		tapText("待处理订阅职位");
		waitFor(SubscribeListActivity.class);
		ListView list = ((MyListView) current().findViewById(R.id.lv)).getMyListView();
		// 20 of the 21 rows arrive first; clicking the adapter's last position loads the 21st.
		waitUntil("the first page", () -> SearchJobTest.rows(list) == 20);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil("the second page", () -> SearchJobTest.rows(list) == 21);

		// the newest job, on the first page, is marked as not liked: only its row goes
		rowOf("分页订阅J48P21").findViewById(R.id.hate_img).performClick();
		press(dialog("不喜欢这个职位"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the disliked job gone", () -> !showing("分页订阅J48P21"));
		// Removing one of the 21 loaded rows leaves 20, so the rows of both pages outlast the
		// removal.
		assertEquals(20, SearchJobTest.rows(list));
		assertTrue(showing("分页订阅J48P20"));
	}

	/** The job's row bound into a new view, as the list binds a row after a scroll. */
	View again(String job) {
		// Asks the adapter for a view at the row's position with no view to reuse, so the icons
		// come from the adapter's data and not from the clicked view.
		ListView list = ((MyListView) current().findViewById(R.id.lv)).getMyListView();
		return list.getAdapter().getView(list.getPositionForView(rowOf(job)), null, list);
	}

	/**
	 * Returns the resource id that the Robolectric shadow records for the icon's drawable, to
	 * compare with R.drawable values.
	 */
	static int shown(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the flag of the first hobbies row for this user and job, or -1 when there is none;
	 * the tests expect 1 after a like and 0 after a dislike.
	 */
	static long hobby(long uid, long jobId) {
		for (Map<String, Object> h : Server.table("hobbies")) {
			if (((Number) h.get("uid")).longValue() == uid && ((Number) h.get("jobId")).longValue() == jobId) {
				return ((Number) h.get("flag")).longValue();
			}
		}
		return -1;
	}
}
