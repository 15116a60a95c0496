package com.galvalio.android.recruit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.recruit.CompanyTagActivity;
import com.galvalio.android.activity.recruit.PublishFinishActivity;
import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.activity.recruit.SetMoneyActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/**
 * What the recruitment tests share: the recruit tab, the app's dialogs and pickers, a published job.
 * A tall screen lets the lists show all their rows.
 */
@Config(qualifiers = "h2000dp")
public abstract class RecruitHost extends AppHost {

	private String account;

	/** The account the test logged in with. */
	public String account() {
		return account;
	}

	/** Logs in (a new account per test) and opens the recruit tab the way the user does. */
	public MainActivity recruitTab(String account, String name) {
		this.account = account;
		MainActivity m = startLoggedIn(account, "secret1", name);
		MainActivity.getTabHost(m).getTabWidget().getChildTabViewAt(2).performClick();
		idle(0);
		return m;
	}

	public Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the latest dialog's text field and presses its OK button. */
	public void answer(String text) {
		AlertDialog d = (AlertDialog) dialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Chooses the item that shows this text in the latest list dialog. */
	public void choose(final String item) {
		waitUntil("a list dialog with " + item, () -> dialog() instanceof AlertDialog && dialog().isShowing()
				&& position(((AlertDialog) dialog()).getListView(), item) >= 0);
		ListView lv = ((AlertDialog) dialog()).getListView();
		int i = position(lv, item);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		idle(0);
	}

	private static int position(ListView lv, String item) {
		ListAdapter a = lv == null ? null : lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, lv);
			TextView t = v instanceof TextView ? (TextView) v : find(v, TextView.class);
			if (t != null && item.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Picks an entry in the city / industry / function picker the app opened. */
	public void pick(final String name) {
		final SortSelectActivity s = waitFor(SortSelectActivity.class);
		final ListView lv = (ListView) s.findViewById(R.id.listview);
		waitUntil(name + " in the picker", () -> position(lv, name) >= 0);
		int i = position(lv, name);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		idle(0);
	}

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A unique mobile number for an account of this test run. */
	public static String mobile() {
		return String.format("1371%03d%04d", (System.nanoTime() / 1000) % 1000, SEQ.incrementAndGet());
	}

	/** Another user's request, as that user's app sends it; returns the reply's data. */
	public static Object as(long uid, String path, String... kv) {
		try {
			return Server.as(uid, "/job/api/" + path, kv).get("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A job another user (an HR) publishes with the app's request; returns its id. */
	public static long job(long hr, String name, String company, String... more) {
		String[] kv = { "name", name, "company_name", company, "city", "201", "industry", "1", "category_id", "130",
				"salary_min", "20000", "salary_max", "30000", "require_degree", "2", "require_experience", "3", "hiring_number", "2",
				"responsive", name + "的职责", "tag_welfare", "五险一金 弹性工作" };
		String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
		System.arraycopy(more, 0, all, kv.length, more.length);
		return ((Number) ((java.util.Map<?, ?>) as(hr, "job/publishJobInfo.json", all)).get("jobId")).longValue();
	}

	/** Puts money into a user's wallet: a top-up order, paid as the payment service would. */
	public static void topUp(long uid, int amount) {
		as(uid, "account/chargeOrderStr.json", "amount", "" + amount);
		for (java.util.Map<String, Object> o : Server.table("orders")) {
			if (((Number) o.get("uid")).longValue() == uid && !Boolean.TRUE.equals(o.get("paid"))) {
				Server.payOrder(((Number) o.get("id")).longValue());
			}
		}
	}

	/** The server's row of a table with this id. */
	public static java.util.Map<String, Object> row(String table, long id) {
		for (java.util.Map<String, Object> r : Server.table(table)) {
			if (((Number) r.get("id")).longValue() == id) {
				return r;
			}
		}
		return null;
	}

	/** The id of the account with this mobile. */
	public static long uid(String mobile) {
		for (java.util.Map<String, Object> u : Server.table("users")) {
			if (mobile.equals(u.get("mobile"))) {
				return ((Number) u.get("id")).longValue();
			}
		}
		return -1;
	}

	/** Logs in and opens the mine tab. */
	public MainActivity mineTab(String account, String name) {
		this.account = account;
		MainActivity m = startLoggedIn(account, "secret1", name);
		MainActivity.getTabHost(m).getTabWidget().getChildTabViewAt(4).performClick();
		idle(0);
		return m;
	}

	/** The list row (of the top screen) that shows this text. */
	public View rowOf(String text) {
		View v = withText(current().getWindow().getDecorView(), text);
		assertTrue("no row showing " + text + " on " + describe(), v != null);
		while (!(v.getParent() instanceof android.widget.AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Clicks a view of the list row that shows this text. */
	public void clickInRow(String text, int id) {
		View b = rowOf(text).findViewById(id);
		assertTrue("no shown view " + id + " in the row of " + text, b != null && b.isShown());
		b.performClick();
		idle(0);
	}

	/** The shown dialog holding this text, once it shows. */
	public AlertDialog dialog(final String text) {
		final Dialog[] d = new Dialog[1];
		waitUntil("the dialog " + text, () -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.isShowing() && withText(x.getWindow().getDecorView(), text) != null) {
					d[0] = x;
				}
			}
			return d[0] != null;
		});
		return (AlertDialog) d[0];
	}

	public void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(0);
	}

	/** Sets the date in the app's date picker dialog and confirms it. */
	public void date(int year, int month, int day) {
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) dialog();
		d.updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Chooses an entry in the recruit tab's filter popup. */
	public void choosePopup(String item) {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		assertTrue("no popup", p != null && p.isShowing());
		clickIn(p.getContentView(), item);
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the shown view of the top screen whose text is s. */
	public void clickText(String s) {
		clickIn(current().getWindow().getDecorView(), s);
	}

	/** Clicks the view showing s under root, or the nearest of its parents that takes clicks. */
	public void clickIn(View root, String s) {
		View v = withText(root, s);
		assertTrue("no view showing " + s + " on " + describe(), v != null);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(0);
	}

	public static View withText(View v, String s) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Publishes a job from the recruit tab through the publish screens (no reward), as the user
	 * does; returns on PublishFinishActivity.
	 */
	public PublishFinishActivity publish(String job, String company, String city, String industry, String function) {
		return publish(job, company, city, industry, function, 0);
	}

	/** The same, with a reward from my wallet (0: the reward step is skipped). */
	public PublishFinishActivity publish(String job, String company, String city, String industry, String function, int reward) {
		click(R.id.hy_btn_publish);
		waitFor(PublishJobActivity.class);
		click(R.id.rl_publish_job_jobName);
		answer(job);
		click(R.id.rl_publish_job_CompanyName);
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
		waitUntil("the skill tags", () -> showing("大客户销售"));
		clickText("大客户销售");
		clickText("商务谈判");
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
		clickText("五险一金");
		clickText("年终奖");
		click(R.id.topbar_btnright);
		waitFor(PublishJobActivity.class);
		type(R.id.et_publish_positiontemptation_responsibilities, "负责" + job + "的工作");
		click(R.id.topbar_btnright);
		// the first publish asks for my work info
		waitUntil("the reward screen or the work info dialog", () -> current() instanceof SetMoneyActivity
				|| dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.et_publish_job_email) != null);
		if (!(current() instanceof SetMoneyActivity)) {
			View d = dialog().getWindow().getDecorView();
			((TextView) d.findViewById(R.id.et_publish_job_company)).setText(company);
			((TextView) d.findViewById(R.id.et_publish_job_position)).setText("HR经理");
			((TextView) d.findViewById(R.id.et_publish_job_email)).setText(account() + "@hr.example");
			d.findViewById(R.id.tv_supplement_basicInfo).performClick();
			waitFor(SetMoneyActivity.class);
		}
		waitUntil("the reward screen", () -> showing("跳过"));
		if (reward > 0) {
			click(R.id.tvPositionMoney);
			answer("" + reward);
		}
		click(R.id.topbar_btnright);
		return waitFor(PublishFinishActivity.class);
	}
}
