/*
 * Opens a job from the recruit tab and exercises its detail screen. The first test applies without
 * a resume and checks that nothing is stored, then sets a resume name through the server and
 * applies again. The second opens the company and files a complaint after an empty one is refused.
 * It then recommends the job through the popup's forward screen. Each server check filters its
 * table by this job's id.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.CompanyDetailActivity;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.TouSuActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;

import org.junit.Test;

import replacement.Server;

import static org.robolectric.Shadows.shadowOf;

/** a position's detail: apply with my resume, the company, a complaint, recommending it. */
public class PositionDetailTest extends RecruitHost {

	@Test
	public void appliesWithMyResumeAfterMakingOne() {
		long hr = Server.addUser(newMobile(), "secret1", "芯原HR");
		long jobId = job(hr, "数字IC设计J43", "芯原J43", "company_detail", "一家做芯片的公司", "address", "张江路1号");
		// A second job of the same company, expected in the detail's list beside this one.
		job(hr, "模拟IC设计J43", "芯原J43");
		String me = newMobile();
		recruitTab(me, "求职者J43");
		waitUntil("the job listed", () -> showing("数字IC设计J43"));
		tapText("数字IC设计J43");
		waitFor(PositionDetailActivity.class);
		waitUntil("the detail", () -> showing("工作城市：上海"));
		assertTrue(showing("用人公司：芯原J43"));
		assertTrue(showing("模拟IC设计J43"));

		// no resume yet: the server refuses and the app offers to write one
		click(R.id.btn_apply);
		// Confirming sends the application; with no resume the app then offers to write one, and
		// the negative button declines.
		press(dialog("确认投递 [数字IC设计J43] 职位？"), DialogInterface.BUTTON_POSITIVE);
		press(dialog("请先完善简历"), DialogInterface.BUTTON_NEGATIVE);
		// Zero rows for this job show that the refused attempt stored nothing.
		assertEquals(0, Server.table("jobApplies").stream().filter(a -> ((Number) a.get("jobId")).longValue() == jobId).count());

		// Setting only the resume name on the server is enough for the next try to go through.
		as(uid(me), "resume/updateField.json", "fieldName", "name", "value", "张工");
		click(R.id.btn_apply);
		press(dialog("确认投递 [数字IC设计J43] 职位？"), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the application", () -> "投递成功".equals(lastToast()));
		// The apply button hides once the application succeeds.
		assertFalse(current().findViewById(R.id.btn_apply).isShown());
		assertEquals(1, Server.table("jobApplies").stream().filter(a -> ((Number) a.get("jobId")).longValue() == jobId
				&& ((Number) a.get("uid")).longValue() == uid(me)).count());
	}

	@Test
	public void showsTheCompanyTakesAComplaintAndRecommends() {
		long hr = Server.addUser(newMobile(), "secret1", "晶圆HR");
		long jobId = job(hr, "工艺整合J43", "晶圆J43", "company_detail", "晶圆代工厂", "address", "临港大道8号");
		// With this job the company has two, which the company screen counts as 正在招聘的 2个职位.
		job(hr, "良率工程师J43", "晶圆J43");
		recruitTab(newMobile(), "推荐人J43");
		waitUntil("the job listed", () -> showing("工艺整合J43"));
		tapText("工艺整合J43");
		waitFor(PositionDetailActivity.class);
		waitUntil("the detail", () -> showing("公司地址：临港大道8号"));

		tapText("查看公司详情");
		waitFor(CompanyDetailActivity.class);
		waitUntil("the company", () -> showing("晶圆代工厂"));
		assertTrue(showing("正在招聘的 2个职位"));
		assertTrue(showing("良率工程师J43"));
		click(R.id.topLeftImageButtonBack);
		waitFor(PositionDetailActivity.class);

		tapText("举报");
		waitFor(TouSuActivity.class);
		// Sending before typing gives the empty-content toast and stays on the complaint screen.
		click(R.id.right_tv);
		assertEquals("投诉内容不能为空", lastToast());
		type(R.id.tousu_content_et, "职位信息不实");
		click(R.id.right_tv);
		waitFor(PositionDetailActivity.class);
		assertEquals("已投诉到电子圈", lastToast());
		assertEquals("职位信息不实", Server.table("complaints").stream().filter(c -> ((Number) c.get("jobId")).longValue() == jobId)
				.findFirst().get().get("content"));

		click(R.id.btn_recommend);
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		assertNotNull(menu);
		// The avatar view in the popup opens the in-app forward screen.
		menu.getContentView().findViewById(R.id.iv_avatar).performClick();
		waitFor(InnerSendActivity.class);
		type(R.id.etInnerSend, "这个职位不错");
		click(R.id.topbar_btnright);
		waitFor(PositionDetailActivity.class);
		assertEquals("转发成功", lastToast());
		// Exactly one job share with this id, the forward this screen just made.
		assertEquals(1, Server.table("shares").stream().filter(s -> "job".equals(s.get("forwardType"))
				&& ((Number) s.get("forwardId")).longValue() == jobId).count());
	}
}
