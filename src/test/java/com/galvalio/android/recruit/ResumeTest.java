/*
 * Fills a resume through its screens and checks what the server stores. The first test answers
 * each base-info and expectation field and checks the stored resume row. It then reopens the
 * screen to see the stored values shown again. The second test adds an education entry and a work
 * entry through their list and edit screens, then checks the summaries on the resume screen.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.activity.recruit.AddEduMainActivity;
import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** my resume: base info and expectations, education and work. */
public class ResumeTest extends RecruitHost {

	@Test
	public void fillsBaseInfoAndExpectations() {
		String me = newMobile();
		mineTab(me, "简历J49");
		click(R.id.ll_change_resume);
		waitFor(CreateResumeActivity.class);
		// Waiting for a click listener on the name row makes sure the screen has finished loading
		// before the first click.
		waitUntil("the resume", () -> showing("基本信息") && current().findViewById(R.id.ll_real_name).hasOnClickListeners());

		click(R.id.ll_real_name);
		answer("李明J49");
		waitUntil("the name", () -> "李明J49".equals(resume(me).get("name")));
		click(R.id.ll_gender);
		answer("男");
		click(R.id.ll_email);
		// A malformed address is refused with a toast starting 格式不正确; the valid one follows.
		answer("not-an-email");
		waitUntil("the refusal", () -> lastToast() != null && lastToast().startsWith("格式不正确"));
		click(R.id.ll_email);
		answer("liming@j49.example");
		click(R.id.ll_work_experience_year);
		answer("5");
		waitUntil("the years", () -> showing("5年"));

		click(R.id.ll_like_city);
		pick("深圳");
		click(R.id.ll_like_industry);
		pick("半导体/集成电路");
		// Saving the picked industry returns to the resume screen before the next field is opened.
		click(R.id.rightbutton);
		waitFor(CreateResumeActivity.class);
		click(R.id.ll_like_function);
		pick("IC设计工程师");
		click(R.id.rightbutton);
		waitFor(CreateResumeActivity.class);
		click(R.id.ll_like_money_count);
		// The choice is stored as expect_salary "4", which is checked below.
		choose("2万以上");
		type(R.id.et_my_self_desc, "十年数字IC经验");
		// the salary and the introduction go to the server side by side
		waitUntil("the expectations", () -> "十年数字IC经验".equals(resume(me).get("introduce")) && resume(me).get("expect_salary") != null);
		Map<String, Object> r = resume(me);
		assertEquals("liming@j49.example", r.get("email"));
		assertEquals("深圳", r.get("expect_city"));
		assertEquals("半导体/集成电路", r.get("expect_industry"));
		assertEquals("IC设计工程师", r.get("expect_category"));
		assertEquals("4", r.get("expect_salary"));

		// shown again as the server keeps them, when the screen comes back
		current().finish();
		// Lets the finished screen close before the row is clicked again.
		idle(0);
		click(R.id.ll_change_resume);
		waitFor(CreateResumeActivity.class);
		waitUntil("the stored resume", () -> showing("李明J49") && showing("2万以上"));
		assertTrue(showing("男"));
		assertTrue(showing("5年"));
		assertTrue(showing("深圳"));
		assertTrue(showing("IC设计工程师"));
	}

	@Test
	public void addsEducationAndWork() {
		String me = newMobile();
		mineTab(me, "经历J49");
		click(R.id.ll_change_resume);
		waitFor(CreateResumeActivity.class);
		waitUntil("the resume", () -> current().findViewById(R.id.addedu).hasOnClickListeners());

		click(R.id.addedu);
		waitFor(AddEduMainActivity.class);
		click(R.id.rl_add_edu);
		waitFor(AddEduActivity.class);
		click(R.id.rl_school_name);
		answer("清华大学J49");
		click(R.id.topbar_btnright);
		// Saving with only a school is refused, because the major is required.
		assertEquals("请填写专业", lastToast());
		click(R.id.rl_major);
		answer("微电子");
		click(R.id.rl_degree);
		choose("硕士");
		click(R.id.rl_start_time);
		// Dates show unpadded, so this date appears as 2008-9-1 in the list.
		date(2008, 9, 1);
		click(R.id.rl_end_time);
		date(2011, 7, 1);
		click(R.id.topbar_btnright);
		waitFor(AddEduMainActivity.class);
		waitUntil("the education listed", () -> showing("清华大学J49") && showing("2008-9-1 - 2011-7-1"));
		current().finish();
		waitFor(CreateResumeActivity.class);
		waitUntil("the education summary", () -> showing("清华大学J49 微电子 硕士"));

		click(R.id.addexp);
		waitFor(AddWorkExperienceMainActivity.class);
		click(R.id.bt_add_work_experience);
		waitFor(AddWorkExperienceActivity.class);
		click(R.id.ll_editwx_company_name);
		answer("中芯J49");
		click(R.id.ll_editwx_department);
		answer("设计部");
		click(R.id.ll_editwx_zhineng);
		pick("IC设计工程师");
		click(R.id.ll_editwx_position);
		answer("数字前端");
		click(R.id.ll_editwx_begin_date);
		date(2011, 8, 1);
		click(R.id.ll_editwx_end_date);
		date(2016, 3, 1);
		type(R.id.et_edit_work_desc, "负责SoC前端设计");
		click(R.id.topbar_btnright);
		waitFor(AddWorkExperienceMainActivity.class);
		assertEquals("创建成功", lastToast());
		waitUntil("the work listed", () -> showing("中芯J49"));
		current().finish();
		waitFor(CreateResumeActivity.class);
		waitUntil("the work summary", () -> showing("中芯J49 数字前端"));
	}

	static Map<String, Object> resume(String mobile) {
		long uid = uid(mobile);
		// Scans every resume row and returns the first whose uid matches the user with this
		// mobile.
		for (Map<String, Object> r : Server.table("resumes")) {
			if (((Number) r.get("uid")).longValue() == uid) {
				return r;
			}
		}
		// An empty map instead of null lets callers call get, get null back and keep waiting until
		// the row exists.
		return java.util.Collections.emptyMap();
	}
}
