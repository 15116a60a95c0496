package com.galvalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SplashActivity;

import org.junit.Test;

/** the start routes to the login entry, or to the main screen when a login is stored. */
public class StartTest extends AppHost {

	@Test
	public void routesToLoginEntryWhenNobodyIsLoggedIn() {
		assertEquals(SplashActivity.class, launch().getClass());
		waitFor(LoginMainActivity.class);
		assertNull(find(SplashActivity.class));
	}

	@Test
	public void routesToMainWhenALoginIsStored() {
		storeLogin("13900000001", "secret1", "启动测试");
		assertEquals(SplashActivity.class, launch().getClass());
		// the main screen opens its guide on top the first time
		waitUntil("the main screen", () -> find(MainActivity.class) != null);
		assertNull(find(SplashActivity.class));
		assertNull(find(LoginMainActivity.class));
	}
}
