/*
 * Logs in a fresh user, then clicks each of the main screen's five tabs in order. For tab i the
 * test waits for that tab's marker text, finds the fragment tagged with the string of i, and
 * checks its class, that it is visible and that the tab host reports i as current. The arrays of
 * fragment classes and marker texts are indexed in the same tab order, and the mine tab's marker
 * is the user's name.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyPersonResourceFragment;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.activity.Tab3MsgFragment;
import com.galvalio.android.activity.TabFragmentMine;
import com.galvalio.android.activity.recruit.MainRecruitFragment;

import org.junit.Test;

/** the main screen's five tabs, each showing its fragment. */
public class MainTabsTest extends AccountHost {

	@Test
	public void eachTabShowsItsFragment() {
		String mobile = newMobile();
		String name = "五个标签" + mobile.substring(7);
		// The password "pw" + mobile follows the convention the other tests use for accounts they
		// create.
		MainActivity main = startLoggedIn(mobile, "pw" + mobile, name);
		Class<?>[] fragments = { Tab0DTFragment.class, MyPersonResourceFragment.class, MainRecruitFragment.class,
				Tab3MsgFragment.class, TabFragmentMine.class };
		String[] shown = { "最新动态", "当前行业人脉指数", "附近职位", "近期联系人", name };
		// The tab host is taken from MainActivity, so clicks go to the real tab widget.
		FragmentTabHost tabs = MainActivity.getTabHost(main);
		for (int i = 0; i < 5; i++) {
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			// A copy of i is needed because the lambda may only capture an effectively final
			// variable.
			final int tab = i;
			waitUntil("tab " + i, () -> showing(shown[tab]));
			// The fragment tags are the tab indices as strings, "0" to "4".
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			assertEquals(fragments[i], f.getClass());
			assertTrue(f.isVisible());
			assertEquals(i, tabs.getCurrentTab());
		}
		runFor(300); // the mine tab's refresh, posted on its resume, runs before the screens close
	}
}
