package com.galvalio.android.party;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galvalio.android.AppHost;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.HttpPublishParty;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import replacement.Server;

/**
 * What the party tests share: accounts, parties published through the app, clicks on texts,
 * dialogs; a tall screen, so that a list shows all its rows.
 */
@Config(qualifiers = "h1600dp")
abstract class PartyHost extends AppHost {

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A unique mobile number for an account of this test run. */
	static String mobile() {
		return String.format("1360%03d%04d", (System.nanoTime() / 1000) % 1000, SEQ.incrementAndGet());
	}

	/** The place the location stand-in reports from now on. */
	static void locate(double lon, double lat, String city) {
		BDLocation here = new BDLocation();
		here.setLongitude(lon);
		here.setLatitude(lat);
		here.setCity(city);
		LocationClient.setTestLocation(here);
	}

	/** A phone with its storage mounted, where the app keeps its folders. */
	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	@After
	public void noPlace() {
		LocationClient.setTestLocation(null);
	}

	/**
	 * Publishes a party with the app's own request (HttpPublishParty; no screen of this version
	 * offers the form), sent from the screen on top as its requests are; returns the party id.
	 */
	int publish(String title, int type, String city, String address, String day) {
		final HttpPublishParty p = new HttpPublishParty(app());
		p.title = title;
		p.partyType = type;
		p.city = city;
		p.district = "";
		p.summary = title + "的简介";
		p.address = address;
		p.fee = 0;
		p.feeDetail = "";
		p.startDate = day;
		p.endDate = day;
		p.startTime = "14:00";
		p.endTime = "18:00";
		p.img = "party" + SEQ.get() + ".jpg";
		((BaseActivity) current()).sendMsgToService(p);
		waitUntil("the party published", () -> p.pid > 0 || p.errorCode != 0);
		if (p.pid <= 0) {
			throw new AssertionError("publishing refused: " + p.getServerMsg());
		}
		return p.pid;
	}

	/** Another user's request, as that user's app sends it. */
	static void as(long uid, String path, String... kv) {
		try {
			Server.as(uid, path, kv);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the nearest clickable view around the shown text (a list row, a button). */
	void clickText(String text) {
		View v = findText(current().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no text " + text + " on " + describe());
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(0);
	}

	static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The list row that shows this text. */
	View rowOf(String text) {
		View v = findText(current().getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Clicks the list or grid item that shows this text. */
	void clickItem(String text) {
		View row = rowOf(text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle(0);
	}

	/** The shown dialog holding this text, once it shows. */
	AlertDialog dialog(String text) {
		final Dialog[] d = new Dialog[1];
		waitUntil("the dialog " + text, () -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.isShowing() && findText(x.getWindow().getDecorView(), text) != null) {
					d[0] = x;
				}
			}
			return d[0] != null;
		});
		return (AlertDialog) d[0];
	}

	void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(0);
	}

	void back() {
		current().onBackPressed();
		idle(0);
	}
}
