/*
 * Base for the party tests. It sets a tall screen, mounts storage before each test and clears the
 * test location after each one. Its helpers set a location, publish a party with the app's own
 * request, send requests as another user and click list items. publish sends from the activity on
 * top, then polls the request object until the server answers with a pid or an error code.
 */
package com.galvalio.android.party;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galvalio.android.AppHost;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.HttpPublishParty;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import replacement.Server;

/**
 * What the party tests share: parties published through the app, a place, list items; a tall
 * screen, so that a list shows all its rows.
 */
@Config(qualifiers = "h1600dp")
abstract class PartyHost extends AppHost {

	/** The place the location stand-in reports from now on. */
	static void locate(double lon, double lat, String city) {
		// Only longitude, latitude and city are set. LocationClient.setTestLocation hands this
		// object to later location requests until it is replaced or cleared.
		BDLocation here = new BDLocation();
		here.setLongitude(lon);
		here.setLatitude(lat);
		here.setCity(city);
		LocationClient.setTestLocation(here);
	}

	/** A phone with its storage mounted, where the app keeps its folders. */
	@Before
	public void storage() {
		mountStorage();
	}

	@After
	public void noPlace() {
		// Cleared after every test so a place set by one test does not carry into the next.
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
		// District and fee detail are empty, the fee is 0, and the party starts and ends on the
		// same day from 14:00 to 18:00.
		p.district = "";
		p.summary = title + "的简介";
		p.address = address;
		p.fee = 0;
		p.feeDetail = "";
		p.startDate = day;
		p.endDate = day;
		p.startTime = "14:00";
		p.endTime = "18:00";
		p.img = "party" + title.hashCode() + ".jpg";
		((BaseActivity) current()).sendMsgToService(p);
		// The wait ends when either a pid is set or errorCode is nonzero. The check below tells
		// the two apart and fails with the server's message.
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
			// Checked exceptions from Server.as are wrapped, so callers need no throws clause and
			// a failed request fails the test.
			throw new AssertionError(e);
		}
	}

	/** Clicks the list or grid item that shows this text. */
	void clickItem(String text) {
		View row = rowOf(text);
		// The row's direct parent is taken as the AdapterView, so a row nested deeper inside its
		// item would fail this cast.
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// performItemClick calls the list's item listener with the row's position and id, as a tap
		// does. idle(0) then runs the posted work.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle(0);
	}
}
