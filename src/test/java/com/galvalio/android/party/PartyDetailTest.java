package com.galvalio.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.MyMapActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.activity.WebViewPartyDetailActivity;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** a party's detail, its place on the map, its description page, forwarding and sharing it. */
public class PartyDetailTest extends PartyHost {

	static final String PUBLISH = "/wenda/m/party/partyAction!publishParty.action";

	/** A party of another user, held at this place; returns its id. */
	static long party(long owner, String title, String address, double lon, double lat) {
		Store.get().byId("users", owner).put("lon", lon);
		Store.get().byId("users", owner).put("lat", lat);
		as(owner, PUBLISH, "party.title", title, "party.type", "2", "party.city", "上海", "party.address", address,
				"party.summary", title + "：芯片行业交流", "party.beginDay", "2030-06-01", "party.party_stime", "09:00",
				"party.party_etime", "17:30", "party.img", "p" + title.hashCode() + ".jpg");
		long id = 0;
		for (java.util.Map<String, Object> p : Server.table("parties")) {
			if (title.equals(p.get("title"))) {
				id = Store.num(p.get("id"));
			}
		}
		return id;
	}

	@Test
	public void showsDetailMapDescriptionAndShares() {
		long owner = Server.addUser(newMobile(), "secret1", "派对主乙");
		long pid = party(owner, "封装技术论坛J22", "张江路88号", 121.60, 31.20);
		long fan = Server.addUser(newMobile(), "secret1", "报名者J22");
		as(fan, "/wenda/m/party/reg!save.action", "pid", "" + pid, "name", "报名者J22", "mobile", "13800000022");
		as(owner, "/wenda/m/party/reg!auditReg.action", "pid", "" + pid, "uids", "" + fan, "pass", "1");
		as(fan, "/wenda/m/party/partyAction!insertPartyDiscuss.action", "pid", "" + pid, "content", "几点签到？");

		startLoggedIn(newMobile(), "secret1", "看客J22");
		tapDiscover("派对");
		waitFor(PartyListActivity.class);
		waitUntil("the party listed", () -> showing("封装技术论坛J22"));
		tapText("封装技术论坛J22");
		waitFor(PartyDetailActivity.class);
		waitUntil("the detail", () -> showing("派对主乙") && showing("行业会议") && showing("张江路88号") && showing("1 人(免费)")
				&& showing("报名者J22") && showing("报名者J22: 几点签到？") && showing("封装技术论坛J22：芯片行业交流"));

		click(R.id.party_start_time);
		AlertDialog times = dialog("2030-06-01 09:00 - 17:30");
		press(times, AlertDialog.BUTTON_NEGATIVE);

		click(R.id.party_address);
		waitFor(MyMapActivity.class);
		assertEquals("张江路88号,121.6,31.2", current().getIntent().getStringExtra("geo"));
		waitUntil("the place", () -> showing("活动地点") && showing("张江路88号"));
		back();

		click(R.id.see_party_details);
		waitFor(WebViewPartyDetailActivity.class);
		WebView web = current().findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("封装技术论坛J22：芯片行业交流"));
		back();

		waitFor(PartyDetailActivity.class);
		click(R.id.topbar_imagebtnright);
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.iv_avatar).performClick();
		idle(0);
		Intent forward = waitFor(InnerSendActivity.class).getIntent();
		assertEquals("party/" + pid + "/封装技术论坛J22", forward.getStringExtra("forwardType") + "/"
				+ forward.getIntExtra("forwardId", 0) + "/" + forward.getStringExtra("titleStr"));
		back();
		waitFor(PartyDetailActivity.class);
		click(R.id.topbar_imagebtnright);
		menu.getContentView().findViewById(R.id.iv_sina).performClick();
		idle(0);
		Intent share = waitFor(SinaShareActivity.class).getIntent();
		assertEquals("封装技术论坛J22", share.getStringExtra("sTitle"));
		assertEquals("http://www.partyapp.example/party/detail?pid=" + pid, share.getStringExtra("url"));
	}
}
