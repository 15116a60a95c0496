/*
 * Shared base for the recruitment tests: it logs in and opens the recruit or mine tab, works the
 * app's dialogs, list pickers, date pickers and popups, and prepares server data as other users'
 * apps would. The server helpers (as, job, topUp, uid) send requests under a user id and turn any
 * failure into an assertion error, while publish walks the whole publish flow screen by screen.
 * The account remembered at login is later reused for the email typed into the work info dialog.
 */
package com.galvalio.android.recruit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.recruit.CompanyTagActivity;
import com.galvalio.android.activity.recruit.PublishFinishActivity;
import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.activity.recruit.SetMoneyActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.Server;

/**
 * What the recruitment tests share: the recruit tab, the app's dialogs and pickers, a published job.
 * A tall screen lets the lists show all their rows.
 */
@Config(qualifiers = "h2000dp")
public abstract class RecruitHost extends AppHost {

	/**
	 * Set by recruitTab and mineTab; it stays null when a test logs in by other means, and publish
	 * then builds its email from that null.
	 */
	private String account;

	/** The account the test logged in with. */
	public String account() {
		return account;
	}

	/** Logs in (a new account per test) and opens the recruit tab the way the user does. */
	public MainActivity recruitTab(String account, String name) {
		this.account = account;
		MainActivity m = startLoggedIn(account, "secret1", name);
		// Tab index 2 is the recruit tab, and mineTab uses 4.
		openTab(m, 2);
		return m;
	}

	public Dialog dialog() {
		// The latest dialog Robolectric has seen, which may already be closed, or null if none was
		// shown.
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the latest dialog's text field and presses its OK button. */
	public void answer(String text) {
		typeInDialog(text);
		// The cast means answer works only with AlertDialog instances, the kind the app uses for
		// its text prompts.
		press((AlertDialog) dialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/** Chooses the item that shows this text in the latest list dialog. */
	public void choose(final String item) {
		// The dialog may show or fill its list later, so this waits until the latest dialog is a
		// showing AlertDialog whose list holds the item.
		waitUntil("a list dialog with " + item, () -> dialog() instanceof AlertDialog && dialog().isShowing()
				&& position(((AlertDialog) dialog()).getListView(), item) >= 0);
		ListView lv = ((AlertDialog) dialog()).getListView();
		int i = position(lv, item);
		// The row view is taken from the adapter so the click passes the same position and id the
		// list would give a real tap.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// Runs the queued main-looper work so the choice has taken effect before the test goes on.
		idle(0);
	}

	/** Another user's request, as that user's app sends it; returns the reply's data. */
	public static Object as(long uid, String path, String... kv) {
		try {
			// Paths are relative to the job API, and only the reply's data field is returned.
			return Server.as(uid, "/job/api/" + path, kv).get("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A job another user (an HR) publishes with the app's request; returns its id. */
	public static long job(long hr, String name, String company, String... more) {
		// Defaults for every field the publish request takes, and each job's responsibilities are
		// derived from its name.
		String[] kv = { "name", name, "company_name", company, "city", "201", "industry", "1", "category_id", "130",
				"salary_min", "20000", "salary_max", "30000", "require_degree", "2", "require_experience", "3", "hiring_number", "2",
				"responsive", name + "的职责", "tag_welfare", "五险一金 弹性工作" };
		// Extra pairs from more are appended after the defaults, so a key such as industry in
		// RecruitTabTest is sent after the default value.
		String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
		System.arraycopy(more, 0, all, kv.length, more.length);
		return ((Number) ((java.util.Map<?, ?>) as(hr, "job/publishJobInfo.json", all)).get("jobId")).longValue();
	}

	/** Puts money into a user's wallet: a top-up order, paid as the payment service would. */
	public static void topUp(long uid, int amount) {
		// Creates a top-up order for the amount; the loop then pays it as the payment service
		// would.
		as(uid, "account/chargeOrderStr.json", "amount", "" + amount);
		for (java.util.Map<String, Object> o : Server.table("orders")) {
			// Pays every unpaid order of this user, not only the new one; Boolean.TRUE.equals
			// treats a missing paid field as unpaid.
			if (((Number) o.get("uid")).longValue() == uid && !Boolean.TRUE.equals(o.get("paid"))) {
				Server.payOrder(((Number) o.get("id")).longValue());
			}
		}
	}

	/** The id of the account with this mobile. */
	public static long uid(String mobile) {
		return ((Number) userOf(mobile).get("id")).longValue();
	}

	/** Logs in and opens the mine tab. */
	public MainActivity mineTab(String account, String name) {
		this.account = account;
		MainActivity m = startLoggedIn(account, "secret1", name);
		openTab(m, 4);
		return m;
	}

	/** Sets the date in the app's date picker dialog and confirms it. */
	public void date(int year, int month, int day) {
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) dialog();
		// DatePickerDialog months start at zero, so month 9 from the test becomes 8 here.
		d.updateDate(year, month - 1, day);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** Chooses an entry in the recruit tab's filter popup. */
	public void choosePopup(String item) {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		// Fails at once if no popup is showing, instead of tapping in a closed one.
		assertTrue("no popup", p != null && p.isShowing());
		tapText(p.getContentView(), item);
	}

	/**
	 * Publishes a job from the recruit tab through the publish screens (no reward), as the user
	 * does; returns on PublishFinishActivity.
	 */
	public PublishFinishActivity publish(String job, String company, String city, String industry, String function) {
		// A reward of 0 makes the longer overload skip the reward step.
		return publish(job, company, city, industry, function, 0);
	}

	/** The same, with a reward from my wallet (0: the reward step is skipped). */
	public PublishFinishActivity publish(String job, String company, String city, String industry, String function, int reward) {
		click(R.id.hy_btn_publish);
		waitFor(PublishJobActivity.class);
		click(R.id.rl_publish_job_jobName);
		answer(job);
		click(R.id.rl_publish_job_CompanyName);
		// The company name is typed on its own screen, and the right top button returns to the
		// publish form.
		type(R.id.et_company, company);
		click(R.id.topbar_btnright);
		waitFor(PublishJobActivity.class);
		click(R.id.rl_publish_job_city);
		pick(city);
		click(R.id.rl_publish_job_industry);
		pick(industry);
		click(R.id.rl_publish_job_jobNature);
		pick(function);
		click(R.id.rl_publish_job_skillTags);
		// The skill tags load after the screen opens, so tapping waits until one of them is shown.
		waitUntil("the skill tags", () -> showing("大客户销售"));
		tapText("大客户销售");
		tapText("商务谈判");
		click(R.id.rightbutton);
		waitFor(PublishJobActivity.class);
		click(R.id.rl_publish_job_monthlyWagesRange);
		choose("1万-2万");
		click(R.id.rl_publish_job_workExperience);
		choose("3年以上");
		click(R.id.rl_publish_job_education);
		choose("本科");
		click(R.id.tv_add_fuli);
		waitFor(CompanyTagActivity.class);
		waitUntil("the welfare tags", () -> showing("年终奖"));
		tapText("五险一金");
		tapText("年终奖");
		click(R.id.topbar_btnright);
		waitFor(PublishJobActivity.class);
		type(R.id.et_publish_positiontemptation_responsibilities, "负责" + job + "的工作");
		click(R.id.topbar_btnright);
		// the first publish asks for my work info
		waitUntil("the reward screen or the work info dialog", () -> current() instanceof SetMoneyActivity
				|| dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.et_publish_job_email) != null);
		// When the dialog came instead of the reward screen, its fields are filled and sent so the
		// flow can reach SetMoneyActivity.
		if (!(current() instanceof SetMoneyActivity)) {
			View d = dialog().getWindow().getDecorView();
			((TextView) d.findViewById(R.id.et_publish_job_company)).setText(company);
			((TextView) d.findViewById(R.id.et_publish_job_position)).setText("HR经理");
			((TextView) d.findViewById(R.id.et_publish_job_email)).setText(account() + "@hr.example");
			d.findViewById(R.id.tv_supplement_basicInfo).performClick();
			waitFor(SetMoneyActivity.class);
		}
		// The skip label means the reward screen is ready whether or not the dialog came first.
		waitUntil("the reward screen", () -> showing("跳过"));
		// With a reward of 0 nothing is entered, and the right top button goes on to the finish
		// screen.
		if (reward > 0) {
			click(R.id.tvPositionMoney);
			answer("" + reward);
		}
		click(R.id.topbar_btnright);
		return waitFor(PublishFinishActivity.class);
	}
}
