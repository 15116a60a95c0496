/*
 * Registers a new user by mobile with the SMS code from the replacement server, sets an avatar
 * cropped from a gallery picture, and follows a suggested person before reaching the main screen.
 * A second user with a matching industry is seeded first, so the suggestion list has someone to
 * show. The server row of the new user is then checked for the fields the form set, the uploaded
 * avatar, and a follows row pointing at the seeded user. A second test shows that an already
 * registered mobile is refused on the form. Both go through fillInAndSend.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.camera.CropImage;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.PhoneRegisterCodeActivity;
import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** register by phone with an SMS code, set an avatar, follow suggested people. */
public class RegisterTest extends AccountHost {

	@Test
	public void registersByPhone() throws Exception {
		String otherMobile = newMobile();
		String otherName = "推荐的人" + otherMobile.substring(7);
		long other = Server.addUser(otherMobile, "pwother", otherName);
		// Giving the seeded user the industry the new user picks is what should put them among the
		// suggestions.
		userOf(otherMobile).put("industry", "半导体/集成电路");
		String mobile = newMobile();
		mountStorage();
		fillInAndSend(mobile);
		waitFor(PhoneRegisterCodeActivity.class);
		type(R.id.et_check_code, Server.smsCode(mobile));
		click(R.id.topbar_btnright);
		waitFor(AddRegisterInfoActivity.class);
		// the third-party fields stay hidden on the phone path
		for (int id : new int[] { R.id.realName, R.id.radioGroup, R.id.one_line, R.id.rlHangyeSelect, R.id.rlZhinengSelect, R.id.rlJineng, R.id.rlExperience, R.id.cbFollowDZQ, R.id.cbShareDZQ }) {
			assertFalse(current().findViewById(id).isShown());
		}
		// the avatar: a picture from the gallery, cropped, uploaded
		int before = Server.table("uploads").size();
		click(R.id.pickPhoto);
		answerGallery("avatar.jpg");
		waitFor(CropImage.class);
		click(R.id.save);
		waitFor(AddRegisterInfoActivity.class);
		waitUntil("the avatar upload", () -> Server.table("uploads").size() > before);
		// Lets work the upload posts finish before the form is sent.
		runFor(300);
		click(R.id.topbar_btnright);
		waitFor(RegisterSuggestionActivity.class);
		waitUntil("the suggested people", () -> showing(otherName));
		// Confirming the suggestion screen is what records the follow checked below.
		click(R.id.topbar_btnright);
		waitUntil("the main screen", () -> find(MainActivity.class) != null);

		Map<String, Object> me = userOf(mobile);
		assertEquals("半导体/集成电路", me.get("industry"));
		assertEquals("Verilog", me.get("skill_tag"));
		assertEquals("IC设计工程师", me.get("job_category"));
		// The female choice made in fillInAndSend is stored as -1.
		assertEquals(-1L, me.get("gender"));
		assertEquals(Server.table("uploads").get(before).get("name"), me.get("img"));
		// A follow is a row from the new user's id to the seeded user's id.
		assertTrue(Server.table("follows").stream().anyMatch(f -> me.get("id").equals(f.get("from")) && f.get("to").equals(other)));
	}

	@Test
	public void refusesATakenMobileWithTheServersMessage() {
		String mobile = newMobile();
		// The mobile is registered on the server before the form is sent, so the server refuses
		// it.
		Server.addUser(mobile, "pw" + mobile, "已注册" + mobile.substring(7));
		fillInAndSend(mobile);
		waitUntil("the refusal", () -> "该手机号已注册".equals(lastToast()));
		// On refusal the app stays on the registration form.
		assertTrue(current() instanceof RegisterActivity);
	}

	/** From the start to the filled-in registration form, sent. */
	private void fillInAndSend(String mobile) {
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btDZLogin);
		waitFor(LoginActivity.class);
		click(R.id.btReg);
		waitFor(RegisterActivity.class);
		type(R.id.register_email, mobile);
		type(R.id.register_pwd, "secret2a");
		type(R.id.nickname, "注册测试" + mobile.substring(7));
		type(R.id.sign, "做硬件的");
		click(R.id.rb_female);
		sortSelect(R.id.industry_layout, "半导体");
		sortSelect(R.id.job_category_layout, "IC设计工程师");
		skillTag(R.id.skill_label_layout, "Verilog");
		click(R.id.experience_layout);
		chooseInDialog(1);
		click(R.id.finish);
	}
}
