package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;
import standin.SignInTestAccount;

/** log in through WeChat, Weibo or QQ; a new account is made on the server, a known one found. */
public class ThirdPartyLoginTest extends AccountHost {

	@Test
	public void weixinMakesANewAccount() {
		// With the id freed, the server sees the WeChat sign-in as new, which is why the profile
		// form opens.
		unbindAll("weixinid", SignInTestAccount.WX_OPENID);
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btWeiXin);
		waitFor(AddRegisterInfoActivity.class);
		assertTrue(showing(SignInTestAccount.WX_NICKNAME));
		// The tail of a fresh mobile makes the name unique, so byName finds this user and no
		// other.
		String name = "微信" + newMobile().substring(5);
		click(R.id.female);
		fillInAndSubmit(name);
		Map<String, Object> u = byName(name);
		assertEquals(-1L, u.get("gender"));
		assertEquals(SignInTestAccount.WX_OPENID, u.get("weixinid"));
		assertEquals("IC设计工程师", u.get("job_category"));
		// The stored uid must be the new server user's id.
		assertEquals(u.get("id"), DZQPrefrence.getMyUid(app()));
		assertEquals("weixin", DZQPrefrence.getAccountType(app()));
	}

	@Test
	public void qqMakesANewAccount() {
		unbindAll("qqid", SignInTestAccount.QQ_OPENID);
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btTencentLogin);
		waitFor(AddRegisterInfoActivity.class);
		assertTrue(showing(SignInTestAccount.QQ_NICKNAME));
		String name = "扣扣" + newMobile().substring(5);
		fillInAndSubmit(name);
		assertEquals(SignInTestAccount.QQ_OPENID, byName(name).get("qqid"));
		assertEquals("tencent", DZQPrefrence.getAccountType(app()));
	}

	@Test
	public void weiboFindsItsAccount() {
		unbindAll("weiboid", SignInTestAccount.WEIBO_UID);
		String account = newMobile();
		// The account is created and then given the Weibo id, so the sign-in finds an existing
		// user.
		long uid = Server.addUser(account, "pw" + account, "微博老用户" + account.substring(7));
		byName("微博老用户" + account.substring(7)).put("weiboid", SignInTestAccount.WEIBO_UID);
		launch();
		waitFor(LoginMainActivity.class);
		click(R.id.btSinaLogin);
		waitUntil("the main screen", () -> find(MainActivity.class) != null);
		assertEquals(uid, DZQPrefrence.getMyUid(app()));
		assertEquals("sina", DZQPrefrence.getAccountType(app()));
	}

	/** The third-party part of the profile form: name, industry, function, skills, experience, intro. */
	private void fillInAndSubmit(String name) {
		type(R.id.realName, name);
		sortSelect(R.id.rlHangyeSelect, "半导体");
		sortSelect(R.id.rlZhinengSelect, "IC设计工程师");
		skillTag(R.id.rlJineng, "Verilog");
		click(R.id.rlExperience);
		chooseInDialog(0);
		type(R.id.one_line, "芯片设计");
		click(R.id.topbar_btnright);
		waitFor(RegisterSuggestionActivity.class);
		click(R.id.topbar_btnright);
		waitUntil("the main screen", () -> find(MainActivity.class) != null);
	}

	/**
	 * Returns the first user with this exact name and fails the test when none exists.
	 */
	static Map<String, Object> byName(String name) {
		for (Map<String, Object> u : Server.table("users")) {
			if (name.equals(u.get("name"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + name);
	}

	/** Frees the stand-ins' test account from the users who hold it (the data lives for the whole JVM). */
	static void unbindAll(String field, String id) {
		for (Map<String, Object> u : Server.table("users")) {
			if (id.equals(u.get(field))) {
				u.put(field, "");
			}
		}
	}
}
