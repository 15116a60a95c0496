package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galvalio.android.R;
import com.galvalio.android.activity.AccountSafeActivity;
import com.galvalio.android.activity.BindMobileActivity;
import com.galvalio.android.activity.BindMobileSuccessActivity;
import com.galvalio.android.activity.ModifyPasswordActivity;
import com.galvalio.android.activity.PhoneRegisterCodeActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;
import standin.SignInTestAccount;

/** account safety: change the mobile, the email and the password; bind and unbind Weibo and QQ. */
public class AccountSafeTest extends AccountHost {

	@Test
	public void changesMobileEmailAndPassword() {
		// The returned account is the logged-in user's name; later the test treats "pw" + account
		// as its current password.
		String account = openSettings("账号安全");
		click(R.id.layout_account_safe);
		waitFor(AccountSafeActivity.class);
		// a new mobile through an SMS code
		String mobile = newMobile();
		click(R.id.accountsafe_btn_bindmobile);
		waitFor(BindMobileActivity.class);
		type(R.id.et_mobile, mobile);
		click(R.id.topbar_btnright);
		waitFor(PhoneRegisterCodeActivity.class);
		// The server is asked for the code it sent to this mobile, so the test never guesses a
		// code.
		type(R.id.et_check_code, Server.smsCode(mobile));
		click(R.id.topbar_btnright);
		waitFor(BindMobileSuccessActivity.class);
		back();
		waitFor(AccountSafeActivity.class);
		assertTrue(showing(mobile));
		// The map is read again after each change below, so the assertions expect it to be the
		// server's stored row and not a copy taken now.
		Map<String, Object> me = userOf(mobile);
		// a login email
		String email = "safe" + mobile + "@example.com";
		click(R.id.accountsafe_btn_setting_email);
		typeInDialog(email);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the email change", () -> "修改成功".equals(lastToast()));
		assertEquals(email, me.get("email"));
		assertTrue(showing(email));
		// the password: a wrong old one is refused with the server's message
		click(R.id.btn_accountsafe_change_password);
		waitFor(ModifyPasswordActivity.class);
		// Prefixing "not" gives an old password that can never match "pw" + account.
		type(R.id.modify_pwd_old, "not" + account);
		type(R.id.modify_pwd_new, "newpw601");
		type(R.id.modify_pwd_confirm, "newpw601");
		click(R.id.topbar_btnright);
		waitUntil("the refusal", () -> "原密码错误".equals(dialogMessage()));
		// The refusal dialog must be closed before the form takes new input.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		type(R.id.modify_pwd_old, "pw" + account);
		click(R.id.topbar_btnright);
		waitUntil("the change", () -> "新密码修改成功".equals(dialogMessage()));
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(AccountSafeActivity.class);
		// The server stores the password as its MD5, so the assertion compares hashes.
		assertEquals(md5("newpw601"), me.get("pwd"));
	}

	@Test
	public void bindsAndUnbindsWeiboAndQq() {
		// Both ids are cleared from every user first, since another test may have left them bound,
		// which would stop this account from taking them.
		ThirdPartyLoginTest.unbindAll("weiboid", SignInTestAccount.WEIBO_UID);
		ThirdPartyLoginTest.unbindAll("qqid", SignInTestAccount.QQ_OPENID);
		String account = openSettings("绑定");
		Map<String, Object> me = userOf(account);
		click(R.id.layout_account_safe);
		waitFor(AccountSafeActivity.class);
		tapText("绑定新浪微博");
		// The check waits for the return to AccountSafeActivity as well as the relabelled row,
		// because the sign-in may pass through other screens first.
		waitUntil("the Weibo binding", () -> current() instanceof AccountSafeActivity && showing("解除绑定新浪微博"));
		assertEquals(SignInTestAccount.WEIBO_UID, me.get("weiboid"));
		tapText("绑定腾讯QQ");
		waitUntil("the QQ binding", () -> current() instanceof AccountSafeActivity && showing("解除绑定腾讯QQ"));
		assertEquals(SignInTestAccount.QQ_OPENID, me.get("qqid"));

		tapText("解除绑定新浪微博");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the Weibo unbinding", () -> "已解除微博绑定".equals(lastToast()));
		// Unbinding leaves the field as an empty string, the same value unbindAll writes.
		assertEquals("", me.get("weiboid"));
		tapText("解除绑定腾讯QQ");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the QQ unbinding", () -> "已解除QQ绑定".equals(lastToast()));
		assertEquals("", me.get("qqid"));
		// After both unbindings the rows offer binding again.
		assertTrue(texts().contains("绑定新浪微博") && texts().contains("绑定腾讯QQ"));
	}

	/**
	 * Hashes with the app's own helper so the expected value matches what the app sends.
	 */
	static String md5(String s) {
		return com.galvalio.android.utils.CommonUtil.getMD5(s);
	}
}
