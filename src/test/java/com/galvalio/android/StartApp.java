/*
 * Starts the app cold, waits until the splash screen has routed and gone, and lets the next screen
 * settle. It then prints that screen's class and visible texts and saves a PNG of it.
 */
package com.galvalio.android;

import com.galvalio.android.activity.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as a launcher does, lets the splash route, then prints the
 * screen that shows with its texts and writes a PNG of it. Left out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

	@Test
	public void start() throws Exception {
		launch();
		waitUntil("the splash to route", () -> find(SplashActivity.class) == null);
		// One more second so the routed screen can finish loading before it is captured.
		runFor(1000);
		File png = png("start-screen.png");
		System.out.println("Screen: " + current().getClass().getName());
		for (String t : texts()) {
			System.out.println("  " + t);
		}
		System.out.println("PNG: " + png);
	}
}
