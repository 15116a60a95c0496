package com.galvalio.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.ShareDZQActivity;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import replacement.Server;

/** sharing out to Weibo, WeChat and QQ; each answer comes back to the app, which reports it to the server. */
public class ShareOutTest extends MiscHost {

	/** What the server holds in a table for this user, the one field asked for. */
	static List<Object> of(String table, long uid, String field) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : Server.table(table)) {
			if (((Number) r.get("uid")).longValue() == uid) {
				out.add(r.get(field));
			}
		}
		return out;
	}

	@Test
	public void recommendsTheAppOnWeiboWechatAndQzone() {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "推荐的人");
		openTab(startLoggedIn(account, "secret1", "推荐的人"), 4);
		click(R.id.tv_dzq_number);
		waitFor(ShareDZQActivity.class);

		click(R.id.btn_share_to_weibo);
		waitFor(SinaShareActivity.class);
		waitUntil("the weibo answer", () -> current() instanceof ShareDZQActivity && "微博发送成功".equals(lastToast()));

		click(R.id.btn_share_to_pyq);
		waitFor(WXEntryActivity.class);
		click(R.id.share_wx);
		waitFor(ShareDZQActivity.class);

		click(R.id.btn_share_to_qq);
		waitUntil("the three invitations", () -> of("inviteLogs", uid, "inviteBy").size() == 3);
		// the three logs are sent asynchronously and may reach the server in any order: each channel once
		List<Object> by = of("inviteLogs", uid, "inviteBy");
		by.sort(null);
		assertEquals(List.of(0L, 3L, 4L), by);
	}

	@Test
	public void sharesAPartyAndCountsEachForward() throws Exception {
		Map<String, Object> party = party("分享测试会J53");
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "转发的人");
		startLoggedIn(account, "secret1", "转发的人");
		openParty("分享测试会J53");

		click(R.id.topbar_imagebtnright);
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		clickInPopup(menu, R.id.iv_sina);
		waitFor(SinaShareActivity.class);
		waitUntil("the weibo answer", () -> current() instanceof PartyDetailActivity && "微博发送成功".equals(lastToast()));

		click(R.id.topbar_imagebtnright);
		clickInPopup(menu, R.id.iv_friends);
		waitFor(WXEntryActivity.class);
		click(R.id.share_wx);
		waitFor(PartyDetailActivity.class);

		click(R.id.topbar_imagebtnright);
		clickInPopup(menu, R.id.iv_qzone);
		// the three requests may reach the server in any order: each source once, all for the party with ctype 1
		waitUntil("three forwards counted", () -> of("forwards", uid, "source").size() == 3);
		assertEquals(Set.of("新浪微博", "微信好友", "QQ空间"), new HashSet<Object>(of("forwards", uid, "source")));
		assertTrue(of("forwards", uid, "refId").stream().allMatch(id -> id.equals(party.get("id"))));
		assertTrue(of("forwards", uid, "ctype").stream().allMatch(c -> ((Number) c).longValue() == 1));
	}
}
