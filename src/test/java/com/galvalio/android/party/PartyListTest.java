package com.galvalio.android.party;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.PartyListActivity;

import org.junit.Test;

import replacement.Store;

/** the party lists (all, current city, nearby, mine) and publishing a party. */
public class PartyListTest extends PartyHost {

	@Test
	public void listsAllCityNearbyAndMine() {
		locate(121.47, 31.22, "上海市");
		String account = newMobile();
		long me = storeLogin(account, "secret1", "派对主甲");
		startLoggedIn(account, "secret1", "派对主甲");
		tapDiscover("派对");
		waitFor(PartyListActivity.class);
		// the nearby list reports where I am: the parties I publish next are held there
		click(R.id.rb_psl_nearby);
		waitUntil("my place reported", () -> Store.dbl(Store.get().byId("users", me).get("lat")) == 31.22);
		assertEquals(121.47, Store.dbl(Store.get().byId("users", me).get("lon")), 0);
		publish("江边技术沙龙J21", 1, "上海", "滨江大道1号", "2030-05-01");
		locate(116.40, 39.90, "北京市");
		click(R.id.rb_psl_all);
		click(R.id.rb_psl_nearby);
		runFor(500);
		publish("胡同读书会J21", 4, "北京", "南锣鼓巷8号", "2030-05-02");

		locate(121.48, 31.23, "上海市");
		click(R.id.rb_psl_all);
		waitUntil("all parties", () -> showing("江边技术沙龙J21") && showing("胡同读书会J21") && showing("技术沙龙"));
		click(R.id.rb_psl_current_city);
		waitUntil("the parties in my city", () -> showing("江边技术沙龙J21") && !showing("胡同读书会J21"));
		click(R.id.rb_psl_nearby);
		waitUntil("the parties near me", () -> showing("滨江大道1号") && !showing("胡同读书会J21"));

		click(R.id.topbar_imagebtnright);
		waitFor(MyActActivity.class);
		click(R.id.my_act_radio_create);
		waitUntil("the parties I published", () -> showing("江边技术沙龙J21") && showing("胡同读书会J21") && showing("刚刚创建"));
	}

	@Test
	public void keepsTheNearbyListWhenTheTabChangesWhileLocating() {
		locate(113.26, 23.13, "广州市");
		String account = newMobile();
		long me = storeLogin(account, "secret1", "附近派对的人");
		startLoggedIn(account, "secret1", "附近派对的人");
		tapDiscover("派对");
		PartyListActivity list = waitFor(PartyListActivity.class);
		click(R.id.rb_psl_nearby);
		waitUntil("my place reported", () -> Store.dbl(Store.get().byId("users", me).get("lat")) == 23.13);
		publish("江边夜跑J21", 1, "广州", "滨江大道2号", "2030-05-03");
		click(R.id.rb_psl_all);
		waitUntil("all parties", () -> showing("江边夜跑J21"));
		// the place arrives after a switch to the current city; the nearby reply still fills the nearby list
		click(R.id.rb_psl_nearby);
		new Handler(Looper.getMainLooper()).postDelayed(() -> list.findViewById(R.id.rb_psl_current_city).performClick(), 100);
		waitUntil("the parties in my city", () -> showing("江边夜跑J21"));
		noPlace();
		click(R.id.rb_psl_nearby);
		waitUntil("the nearby parties while locating", () -> showing("江边夜跑J21"));
	}
}
