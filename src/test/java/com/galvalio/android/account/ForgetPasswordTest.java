/*
 * Covers the forgotten-password screen in its two outcomes, chosen by what is typed into its
 * single account field. An email account gets a reset mail, which the test finds in the server's
 * mails table. A mobile account goes to an SMS-code screen, where a wrong code is refused before
 * the right one leads to setting a new password. The test then logs in with that password to prove
 * the change. Both tests reach the form through openForget.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvalio.android.R;
import com.galvalio.android.activity.ForgetPwdActivity;
import com.galvalio.android.activity.LoginActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.PhoneRegisterCodeActivity;
import com.galvalio.android.activity.SetNewPwdForMobileActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** a forgotten password, reset by a mail or by an SMS code and a new password. */
public class ForgetPasswordTest extends AccountHost {

	@Test
	public void mailsAResetToAnEmailAccount() {
		// "forget" has six characters, so indices 13 to 17 below take the mobile's characters 7 to
		// 10, the same slice mobile.substring(7) gives for an 11-character mobile.
		String email = "forget" + newMobile() + "@example.com";
		Server.addUser(email, "oldpw501", "忘记密码" + email.substring(13, 17));
		openForget();
		type(R.id.email, email);
		click(R.id.topbar_btnright);
		waitUntil("the mail", () -> current() instanceof LoginActivity);
		assertEquals("重置密码邮件已发送到您的邮箱，请查收", lastToast());
		boolean mailed = false;
		// Every mail row is scanned and matches are ORed together, so one mail to this address
		// anywhere in the table is enough.
		for (Map<String, Object> m : Server.table("mails")) {
			mailed |= email.equals(m.get("to"));
		}
		assertTrue(mailed);
	}

	@Test
	public void setsANewPasswordWithAnSmsCode() {
		String mobile = newMobile();
		Server.addUser(mobile, "oldpw502", "忘记密码" + mobile.substring(7));
		openForget();
		type(R.id.email, mobile);
		click(R.id.topbar_btnright);
		waitFor(PhoneRegisterCodeActivity.class);
		// The code chosen always differs from the real one: if the server's code is "000000" the
		// test types "000001", and otherwise it types "000000".
		type(R.id.et_check_code, "000000".equals(Server.smsCode(mobile)) ? "000001" : "000000");
		click(R.id.topbar_btnright);
		waitUntil("the refusal", () -> "验证码错误".equals(lastToast()));
		type(R.id.et_check_code, Server.smsCode(mobile));
		click(R.id.topbar_btnright);
		waitFor(SetNewPwdForMobileActivity.class);
		type(R.id.et_pwd, "newpw502");
		click(R.id.topbar_btnright);
		waitFor(LoginActivity.class);
		assertEquals("密码修改成功", lastToast());
		// the new password logs in
		type(R.id.etAccount, mobile);
		type(R.id.etPassword, "newpw502");
		click(R.id.btLogin);
		// Reaching MainActivity is the proof that the new password is accepted.
		waitUntil("the main screen", () -> find(MainActivity.class) != null);
	}

	/**
	 * Walks from a fresh launch through the login entry and the account login screen to the
	 * forgotten-password form.
	 */
	private void openForget() {
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btDZLogin);
		waitFor(LoginActivity.class);
		click(R.id.btForgetPwd);
		waitFor(ForgetPwdActivity.class);
	}
}
