/*
 * Logs in with an own account (a mobile or an email plus a password) created directly on the
 * replacement server. On success the test expects MainActivity with no login screen left and the
 * server's uid in the app's preferences. A wrong password leaves the app on the login screen with
 * the server's message as a toast and no uid stored.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;

import org.junit.Test;

import replacement.Server;

/** log in with the app's own account (phone or email and password) over the IM socket. */
public class LoginTest extends AccountHost {

	@Test
	public void logsInWithPhoneAndPassword() {
		String mobile = newMobile();
		// The uid the server assigns is kept to compare with what the app stores.
		long uid = Server.addUser(mobile, "secret301", "登录测试" + mobile.substring(7));
		openLogin();
		type(R.id.etAccount, mobile);
		type(R.id.etPassword, "secret301");
		click(R.id.btLogin);
		waitUntil("the main screen", () -> find(MainActivity.class) != null);
		// A null from find shows the login screen was finished, not just covered.
		assertNull(find(LoginActivity.class));
		assertEquals(uid, DZQPrefrence.getMyUid(app()));
		assertTrue(DZQPrefrence.isRealLogined(app()));
	}

	@Test
	public void refusesAWrongPasswordWithTheServersMessage() {
		String email = "login" + newMobile() + "@example.com";
		// "login" has five characters, so indices 12 to 16 are the mobile's characters 7 to 10.
		Server.addUser(email, "secret302", "登录测试" + email.substring(12, 16));
		openLogin();
		type(R.id.etAccount, email);
		type(R.id.etPassword, "wrong302");
		click(R.id.btLogin);
		waitUntil("the refusal", () -> "账号或者密码错误".equals(lastToast()));
		assertTrue(current() instanceof LoginActivity);
		// A uid of zero or less stands for no logged-in user.
		assertTrue(DZQPrefrence.getMyUid(app()) <= 0);
	}

	private void openLogin() {
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btDZLogin);
		waitFor(LoginActivity.class);
	}
}
