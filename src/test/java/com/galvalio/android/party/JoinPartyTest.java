package com.galvalio.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ApplyParty2Activity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;
import com.galvalio.android.activity.WebViewApplyJoinPartyActivity;
import com.galvalio.android.activity.WebViewApplyJoinPartyActivity.InJavaScriptLocalObj;
import com.galvalio.android.procotol.HttpGetLastApplyForm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** signing up for a party on the server's sign-up page, which offers my last form again. */
public class JoinPartyTest extends PartyHost {

	static final String SAVE = "/wenda/m/party/reg!save.action";
	static final String ADMIN = "/wenda/m/party/partyAction!cancelParty.action";

	@Test
	public void signsUpWithTheLastFormOfferedAgain() throws Exception {
		long owner = Server.addUser(newMobile(), "secret1", "派对主丙");
		long earlier = PartyDetailTest.party(owner, "去年年会J23", "世纪大道1号", 121.5, 31.2);
		long pid = PartyDetailTest.party(owner, "射频设计沙龙J23", "科苑路2号", 121.5, 31.2);
		String account = newMobile();
		long me = storeLogin(account, "secret1", "报名人J23");
		as(me, SAVE, "pid", "" + earlier, "name", "李工J23", "gender", "1", "mobile",
				"13900000023", "company", "老东家J23");

		startLoggedIn(account, "secret1", "报名人J23");
		tapDiscover("派对");
		waitFor(PartyListActivity.class);
		waitUntil("the party listed", () -> showing("射频设计沙龙J23"));
		tapText("射频设计沙龙J23");
		waitFor(PartyDetailActivity.class);
		waitUntil("the detail", () -> showing("科苑路2号"));
		click(R.id.join_party);
		Map<String, String> form = page();
		assertEquals("李工J23", form.get("name"));
		assertEquals("13900000023", form.get("mobile"));
		assertEquals("" + pid, form.get("pid"));
		// the same last form as the app's own request reads it (no screen of this version sends it)
		HttpGetLastApplyForm last = new HttpGetLastApplyForm(app(), (int) pid);
		((BaseActivity) current()).sendMsgToService(last);
		waitUntil("the last form", () -> last.name != null || last.errorCode != 0);
		assertEquals("李工J23/1/13900000023/老东家J23", last.name + "/" + last.gender + "/" + last.mobile + "/" + last.company);
		form.put("company", "新东家J23");
		form.put("department", "射频部");
		assertEquals(0, submit(form));

		waitFor(ApplyParty2Activity.class);
		assertTrue(find(PartyDetailActivity.class) == null);
		Map<String, Object> apply = Store.get().first("applies", "pid", pid, "uid", me);
		assertEquals("新东家J23", apply.get("company"));
		assertEquals(0L, apply.get("status"));
		click(R.id.apply_party_ownpartyact);
		waitFor(MyActActivity.class);
		waitUntil("my parties", () -> showing("射频设计沙龙J23") && showing("去年年会J23"));
	}

	@Test
	public void signsUpAgainOnceRefusedAndNotWhilePaused() throws Exception {
		long owner = Server.addUser(newMobile(), "secret1", "派对主辛");
		long pid = PartyDetailTest.party(owner, "电源管理研讨J23", "华夏路3号", 121.5, 31.2);
		String account = newMobile();
		long me = storeLogin(account, "secret1", "再报名J23");
		as(me, SAVE, "pid", "" + pid, "name", "周工J23", "mobile", "13900000123");
		as(owner, "/wenda/m/party/reg!auditReg.action", "pid", "" + pid, "uids", "" + me, "pass", "-1");
		as(owner, ADMIN, "pid", "" + pid, "status", "1");

		startLoggedIn(account, "secret1", "再报名J23");
		tapDiscover("派对");
		waitFor(PartyListActivity.class);
		waitUntil("the party listed", () -> showing("电源管理研讨J23") && showing("报名暂停"));
		tapText("电源管理研讨J23");
		waitFor(PartyDetailActivity.class);
		waitUntil("the refusal shown", () -> showing("被拒绝"));
		click(R.id.join_party);
		Map<String, String> form = page();
		assertEquals("周工J23", form.get("name"));
		assertEquals(4010, submit(form));
		press(dialog("该派对当前不接受报名"), android.app.AlertDialog.BUTTON_POSITIVE);
		back();

		as(owner, ADMIN, "pid", "" + pid, "status", "2");
		waitFor(PartyDetailActivity.class);
		click(R.id.join_party);
		form = page();
		form.put("company", "电源厂J23");
		assertEquals(0, submit(form));
		waitFor(ApplyParty2Activity.class);
		assertEquals(0L, Store.get().first("applies", "pid", pid, "uid", me).get("status"));
		assertEquals("电源厂J23", Store.get().first("applies", "pid", pid, "uid", me).get("company"));
	}

	/** The sign-up page the app opened, as its WebView gets it: the form's fields. */
	Map<String, String> page() throws Exception {
		WebView web = waitFor(WebViewApplyJoinPartyActivity.class).findViewById(R.id.web_view);
		waitUntil("the sign-up page", () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		return fields(http(url, null, CookieManager.getInstance().getCookie(url)));
	}

	/**
	 * The sign-up button, then what the page's regSubmit() does (Robolectric runs no page): posts
	 * the form with the app's cookies and answers through the app's JS bridge. Returns the code.
	 */
	int submit(Map<String, String> form) throws Exception {
		WebView web = current().findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		String cookie = CookieManager.getInstance().getCookie(url);
		click(R.id.bt_baoming);
		assertEquals("javascript:regSubmit();", shadowOf(web).getLastLoadedUrl());
		InJavaScriptLocalObj js = (InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj");
		js.showWaitingDialog();
		JSONObject r = new JSONObject(http(new URL(new URL(url), SAVE).toString(), form, cookie));
		js.closeWaitingDialog();
		if (r.getInt("code") == 0) {
			js.onSuccess(r.getInt("data"));
		} else {
			js.showDialog(r.getString("msg"));
		}
		idle(0);
		return r.getInt("code");
	}

	/** The inputs of the page's form, by name. */
	static Map<String, String> fields(String html) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		Matcher x = Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(html);
		while (x.find()) {
			m.put(x.group(1), x.group(2).replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\""));
		}
		return m;
	}

	/** What the WebView sends: GET, or POST of the form, with the cookies the app set. */
	static String http(String url, Map<String, String> form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : form.entrySet()) {
				b.append(b.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream o = c.getOutputStream()) {
				o.write(b.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			in.transferTo(o);
			return o.toString("UTF-8");
		}
	}
}
