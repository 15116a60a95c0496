/*
 * Walks the settings: the four common pages each flip one preference, then the about page and
 * log-out. For each toggle the preference is read first and expected negated after one click, so
 * the test holds whichever value it starts from. Log-out must close every activity and clear the
 * uid; a new launch then lands on the login entry with the last account still shown. A second test
 * stores a login without launching, so the guide shows; leaving its last page goes to the main
 * screen and clears the show-guide flag.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AboutActivity;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.SettingsCommonActivity;
import com.galvalio.android.activity.TeachUserActivity;

import org.junit.Test;

/** the settings pages, about, the guide, and log-out back to the login entry. */
public class SettingsTest extends AccountHost {

	@Test
	public void settingsPagesAboutAndLogout() {
		String account = openSettings("设置");
		// the four pages, each switching its own setting
		boolean remind = DZQPrefrence.isNeedMsgRemind(app());
		openPage(R.id.layout_notify, "消息通知");
		click(R.id.btn_view_remind);
		// Both the stored preference and the page's check box must change.
		assertEquals(!remind, DZQPrefrence.isNeedMsgRemind(app()));
		assertEquals(!remind, ((CheckBox) current().findViewById(R.id.cb_view_remind)).isChecked());
		back();
		boolean voice = DZQPrefrence.isEnableVoive(app());
		openPage(R.id.layout_shield, "");
		click(R.id.btn_voice_remind);
		assertEquals(!voice, DZQPrefrence.isEnableVoive(app()));
		back();
		boolean quiet = DZQPrefrence.isNoDisturbing(app());
		openPage(R.id.layout_feedbak, "免打扰设置");
		click(R.id.btn_no_distrub);
		assertEquals(!quiet, DZQPrefrence.isNoDisturbing(app()));
		back();
		boolean visible = DZQPrefrence.isShowMyLoc(app());
		openPage(R.id.layout_clean, "隐身设置");
		click(R.id.btn_show_location);
		assertEquals(!visible, DZQPrefrence.isShowMyLoc(app()));
		// The expected text depends on the state before the click: if the location was shown, it
		// is now hidden, and the page says nearby people cannot see you.
		assertTrue(showing(visible ? "您附近的人不能看到你" : "您附近的人可以看到你"));
		back();
		// about
		click(R.id.layout_about);
		waitFor(AboutActivity.class);
		assertTrue(showing("电子圈介绍"));
		back();
		// log-out closes every screen; the next start is the login entry, with the last account kept
		waitFor(SettingsActivity.class);
		click(R.id.layout_ex);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		// A null current activity means the log-out finished every screen.
		waitUntil("the log-out", () -> current() == null);
		assertTrue(DZQPrefrence.getMyUid(app()) <= 0);
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btDZLogin);
		waitFor(LoginActivity.class);
		// The login screen still shows the account that logged out.
		assertTrue(showing(account));
	}

	@Test
	public void guideShowsOnceAndClosesOnItsLastPage() {
		String mobile = newMobile();
		storeLogin(mobile, "pw" + mobile, "引导" + mobile.substring(7));
		launch();
		waitFor(TeachUserActivity.class);
		ViewPager pager = (ViewPager) current().findViewById(R.id.guide_viewpager);
		// The pager is moved to page 1, and its last child is clicked to leave the guide.
		pager.setCurrentItem(1);
		// The looper is run so the page change and the click are handled before the next step.
		idle(0);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		idle(0);
		waitFor(MainActivity.class);
		// Comparing with the boxed true passes for any value other than true.
		assertNotEquals(true, DZQPrefrence.isNeedShowTeacher(app()));
	}

	/**
	 * Opens one common settings page and checks it shows the expected title.
	 */
	private void openPage(int id, String title) {
		click(id);
		waitFor(SettingsCommonActivity.class);
		assertTrue(showing(title));
	}
}
