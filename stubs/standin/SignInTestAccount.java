// Stand-in data: the one test account that the QQ, WeChat and Weibo sign-in stand-ins hand to the
// app, and that the server replacement (stubs/replacement) accepts for third-party login.
package standin;

public final class SignInTestAccount {

	private SignInTestAccount() {
	}

	/** QQ (com.tencent.tauth.Tencent.login): the values passed to the caller's IUiListener. */
	public static final String QQ_OPENID = "QQTESTOPENID0000000000000000001";
	public static final String QQ_ACCESS_TOKEN = "qq-test-access-token-0001";
	/** Seconds, as the login answer carries it. */
	public static final String QQ_EXPIRES_IN = "7776000";
	public static final String QQ_NICKNAME = "QQ测试用户";

	/** WeChat (SendAuth): the code handed to WXEntryActivity; the server turns it into the token below. */
	public static final String WX_AUTH_CODE = "wx-test-auth-code-0001";
	public static final String WX_OPENID = "wx-test-openid-0001";
	public static final String WX_ACCESS_TOKEN = "wx-test-access-token-0001";
	public static final String WX_EXPIRES_IN = "7200";
	public static final String WX_NICKNAME = "微信测试用户";

	/** Sina Weibo (SsoHandler.authorize): the values passed to the caller's WeiboAuthListener. */
	public static final String WEIBO_UID = "5000000001";
	public static final String WEIBO_ACCESS_TOKEN = "weibo-test-access-token-0001";
	/** Seconds, as the authorize answer carries it. */
	public static final String WEIBO_EXPIRES_IN = "157679999";
	public static final String WEIBO_USER_NAME = "微博测试用户";
}
