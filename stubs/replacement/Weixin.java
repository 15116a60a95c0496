/*
 * Server replacement (stub, not part of the app): stands in for the WeChat open API that the app
 * calls itself after the WeChat sign-in stand-in hands back an authorization code
 * (https://api.weixin.qq.com/sns/oauth2/access_token, /sns/userinfo). It serves HTTPS on port 443 of
 * this machine (stubs/hosts maps the name here) with a certificate made at start by the JDK's
 * keytool; the JVM is told to trust it by a trust store (the JDK's own authorities plus this
 * certificate) set as javax.net.ssl.trustStore, unless the JVM already names one. An authorization
 * code stands for one WeChat user: the same code always gives the same openid.
 */
package replacement;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.SignInTestAccount;

final class Weixin {

	static final int PORT = 443;

	private Weixin() {
	}

	/** Starts the HTTPS side; any failure only leaves WeChat sign-in without its server. */
	static void listen() {
		try {
			File dir = new File(System.getProperty("replacement.logdir", "target")).getAbsoluteFile();
			dir.mkdirs();
			String pass = Server.token(8);
			File ks = new File(dir, "replacement-tls.p12");
			ks.delete();
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias",
					"replacement", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.weixin.qq.com", "-ext",
					"SAN=dns:api.weixin.qq.com", "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", pass, "-keypass", pass)
					.redirectErrorStream(true).start();
			Server.readAll(p.getInputStream());
			if (p.waitFor() != 0 || !ks.isFile()) {
				throw new IllegalStateException("keytool failed");
			}
			KeyStore key = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(ks)) {
				key.load(in, pass.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(key, pass.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			if (System.getProperty("javax.net.ssl.trustStore") == null) {
				KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
				File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
				try (InputStream in = new FileInputStream(cacerts)) {
					trust.load(in, null);
				} catch (Exception e) {
					trust.load(null, null);
				}
				trust.setCertificateEntry("replacement-weixin", key.getCertificate("replacement"));
				File ts = new File(dir, "replacement-trust.p12");
				try (OutputStream out = new FileOutputStream(ts)) {
					trust.store(out, pass.toCharArray());
				}
				System.setProperty("javax.net.ssl.trustStore", ts.getPath());
				System.setProperty("javax.net.ssl.trustStorePassword", pass);
				System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
			}
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 20);
			https.setHttpsConfigurator(new HttpsConfigurator(ctx));
			https.createContext("/", ex -> {
				Req q = new Req("api.weixin.qq.com", ex.getRequestURI().getPath(), Store.get());
				Server.form(q.p, ex.getRequestURI().getRawQuery());
				Object reply;
				Store db = q.db;
				synchronized (db.lock()) {
					reply = answer(q);
				}
				Server.log("https " + q.path + " -> " + Json.write(reply));
				byte[] b = Json.write(reply).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			https.setExecutor(Executors.newFixedThreadPool(2, Server.daemons("replacement-https")));
			Thread starter = new Thread(https::start, "replacement-https-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			Server.log("https for api.weixin.qq.com not started: " + e);
		}
	}

	private static Object answer(Req q) {
		if ("/sns/oauth2/access_token".equals(q.path)) {
			// Only "code" is read. The appid, secret and grant_type that WeChat's access_token
			// endpoint checks are ignored here. WeChat also accepts each code only once and for a
			// few minutes, while here the same code may be sent again and again, and a non-test
			// code always gives the same openid.
			String code = q.s("code").trim();
			if (code.isEmpty()) {
				return Store.map("errcode", 40029, "errmsg", "invalid code");
			}
			// the sign-in stand-in's test user (standin.SignInTestAccount); any other code another user
			boolean test = SignInTestAccount.WX_AUTH_CODE.equals(code);
			String openid = test ? SignInTestAccount.WX_OPENID : "o" + Accounts.md5("weixin:" + code).substring(0, 27);
			String token = test ? SignInTestAccount.WX_ACCESS_TOKEN : Server.token(16);
			q.db.delete("wxTokens", "token", token);
			q.db.insert("wxTokens", Store.map("token", token, "openid", openid));
			return Store.map("code", 0, "errcode", 0, "access_token", token, "expires_in", test ? Long.parseLong(SignInTestAccount.WX_EXPIRES_IN) : 7200, "refresh_token", Server.token(16),
					"openid", openid, "scope", "snsapi_userinfo", "unionid", openid);
		}
		if ("/sns/userinfo".equals(q.path)) {
			Map<String, Object> t = q.db.first("wxTokens", "token", q.s("access_token"));
			if (t == null || !Store.str(t.get("openid")).equals(q.s("openid"))) {
				return Store.map("code", 40001, "errcode", 40001, "errmsg", "invalid credential");
			}
			String openid = Store.str(t.get("openid"));
			return Store.map("code", 0, "errcode", 0, "openid", openid, "nickname", Accounts.thirdNickname("weixin", openid),
					"sex", 0, "headimgurl", "", "unionid", openid);
		}
		return Store.map("errcode", 404, "errmsg", "unknown api " + q.path);
	}
}
