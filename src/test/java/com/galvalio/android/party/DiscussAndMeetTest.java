/*
 * Covers a party's discussion and meet screens for a user who has registered and been approved. It
 * tests topics with an embedded picture, a new topic, a reply, the album count, and the rule of
 * one meet per user per party. joined builds the party and approval through server requests,
 * openJoined reaches the party's detail from the mine tab, and upload posts a picture as multipart
 * the way another client would. Results are checked on screen and in the store.
 */
package com.galvalio.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddDiscussActivity;
import com.galvalio.android.activity.AddMeetActivity;
import com.galvalio.android.activity.AlbumBrowserActivity;
import com.galvalio.android.activity.DiscussImgActivity;
import com.galvalio.android.activity.DiscussListActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MeetActivity;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.activity.PartyDetailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;
import replacement.Store;

/** a party's discussion (topics, replies, a picture in a topic) and album; its meets. */
public class DiscussAndMeetTest extends PartyHost {

	/**
	 * Common path prefix of the party action requests below.
	 */
	static final String PARTY = "/wenda/m/party/partyAction!";

	/** Opens the detail of a party I signed up for, from the mine tab. */
	void openJoined(String account, String name, String title) {
		MainActivity m = startLoggedIn(account, "secret1", name);
		openTab(m, 4);
		click(R.id.tv_my_act);
		waitFor(MyActActivity.class);
		waitUntil("my parties", () -> showing(title));
		tapText(title);
		waitFor(PartyDetailActivity.class);
		// "我已报名" on the detail confirms that the party is shown in its registered state.
		waitUntil("the detail", () -> showing("我已报名"));
	}

	/** A party with me signed up and passed; returns its id. */
	static long joined(long owner, long me, String title) {
		// Builds the party with PartyDetailTest's helper at a fixed address and fixed coordinates.
		long pid = PartyDetailTest.party(owner, title, "碧波路9号", 121.59, 31.21);
		as(me, "/wenda/m/party/reg!save.action", "pid", "" + pid, "name", "我", "mobile", "13500000025");
		// The owner approves uid me with pass 1, so me ends up registered and passed.
		as(owner, "/wenda/m/party/reg!auditReg.action", "pid", "" + pid, "uids", "" + me, "pass", "1");
		return pid;
	}

	@Test
	public void discussesRepliesAndShowsPictures() throws Exception {
		long owner = Server.addUser(newMobile(), "secret1", "派对主己");
		long other = Server.addUser(newMobile(), "secret1", "摄影师J25");
		String account = newMobile();
		long me = storeLogin(account, "secret1", "讨论者J25");
		long pid = joined(owner, me, "版图设计交流J25");
		// The picture address is the image host followed by the name the upload returned.
		String photo = "http://img.app.example/img/" + upload();
		// The topic is HTML: text followed by an img tag. The detail shows only the text, prefixed
		// with the poster's name.
		as(other, PARTY + "insertPartyDiscuss.action", "pid", "" + pid, "content", "<p>签到处在一楼<img src=\"" + photo + "\"></p>");

		openJoined(account, "讨论者J25", "版图设计交流J25");
		waitUntil("the latest topic", () -> showing("摄影师J25: 签到处在一楼"));
		click(R.id.discuss);
		waitFor(DiscussListActivity.class);
		waitUntil("the topics", () -> showing("签到处在一楼"));
		click(R.id.topbar_btnright);
		waitFor(AddDiscussActivity.class);
		type(R.id.et_discuss, "我带两位同事来");
		click(R.id.topbar_btnright);
		waitFor(DiscussListActivity.class);
		waitUntil("my topic", () -> showing("我带两位同事来") && showing("签到处在一楼"));

		clickItem("签到处在一楼");
		waitFor(AddDiscussActivity.class);
		waitUntil("the topic replied to", () -> showing("摄影师J25:"));
		TextView topic = current().findViewById(R.id.tv_content);
		// The img in the topic becomes exactly one ClickableSpan, and clicking it opens the
		// picture screen.
		ClickableSpan[] pictures = ((Spanned) topic.getText()).getSpans(0, topic.length(), ClickableSpan.class);
		assertEquals(1, pictures.length);
		pictures[0].onClick(topic);
		idle(0);
		waitFor(DiscussImgActivity.class);
		ImageView big = current().findViewById(R.id.imageview);
		waitUntil("the picture", () -> big.getDrawable() instanceof BitmapDrawable);
		back();
		type(R.id.et_discuss, "好的，谢谢");
		click(R.id.topbar_btnright);
		waitFor(DiscussListActivity.class);
		waitUntil("my reply under the topic", () -> showing("好的，谢谢"));
		// The store must hold the reply under my uid, not only show it on screen.
		assertNotNull(Store.get().first("discussReplies", "content", "好的，谢谢", "uid", me));
		back();

		waitFor(PartyDetailActivity.class);
		click(R.id.look_all_album_button);
		waitFor(AlbumBrowserActivity.class);
		// The album browser opens at the first of two pictures.
		waitUntil("the album", () -> showing("1/2"));
	}

	@Test
	public void meetsOncePerParty() {
		long owner = Server.addUser(newMobile(), "secret1", "派对主庚");
		long other = Server.addUser(newMobile(), "secret1", "偶遇者J26");
		String account = newMobile();
		long me = storeLogin(account, "secret1", "我J26");
		long pid = joined(owner, me, "模拟电路夜谈J26");
		// Another user's meet exists first, so the list shows both theirs and mine.
		as(other, PARTY + "savePartySelfShow.action", "pid", "" + pid, "message", "想认识做LDO的朋友");

		openJoined(account, "我J26", "模拟电路夜谈J26");
		click(R.id.meetting);
		waitFor(MeetActivity.class);
		waitUntil("the meets", () -> showing("偶遇者J26") && showing("想认识做LDO的朋友"));
		click(R.id.topbar_btnright);
		waitFor(AddMeetActivity.class);
		type(R.id.et_add_meet_content, "穿灰色外套，找做PLL的同行");
		click(R.id.topbar_btnright);
		waitFor(MeetActivity.class);
		waitUntil("my meet listed", () -> showing("穿灰色外套，找做PLL的同行") && showing("想认识做LDO的朋友"));

		click(R.id.topbar_btnright);
		waitFor(AddMeetActivity.class);
		type(R.id.et_add_meet_content, "再来一条");
		click(R.id.topbar_btnright);
		// A second meet from me in the same party is refused with a toast.
		waitUntil("the refusal", () -> "您已经发表过了".equals(ShadowToast.getTextOfLatestToast()));
		// The store keeps exactly one meet for me in this party.
		assertEquals(1, Store.get().where("meets", "pid", pid, "uid", me).size());
	}

	/** A picture uploaded to the file server, as another client does; returns its file name. */
	static String upload() throws Exception {
		// The multipart body below is written by hand, so its boundary must match the one declared
		// in this header.
		HttpURLConnection c = (HttpURLConnection) new URL("http://up.app.example/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		// Uses an existing picture from the image server as the upload's bytes.
		byte[] jpg = new URL("http://img.app.example/img/technologyexchange.jpg").openStream().readAllBytes();
		try (OutputStream o = c.getOutputStream()) {
			// The part is sent as field "file" with filename "scene.jpg", and the blank line ends
			// the part's headers.
			o.write("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"scene.jpg\"\r\n\r\n"
					.getBytes(StandardCharsets.UTF_8));
			o.write(jpg);
			// The closing boundary ends with "--" to mark the end of the body.
			o.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The server's JSON reply gives the stored name in its filename field, and the caller
		// appends it to the image address.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("filename");
	}
}
