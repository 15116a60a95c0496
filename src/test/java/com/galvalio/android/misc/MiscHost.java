package com.galvalio.android.misc;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;

import java.util.Map;

import replacement.Server;

/** What the card and share-out tests share: another user's party, opened as the user opens it. */
abstract class MiscHost extends AppHost {

	/** Another user's party (published with the app's own request), returns its row. */
	static Map<String, Object> party(String title) throws Exception {
		long owner = Server.addUser(newMobile(), "secret1", "办会的人" + title);
		Server.as(owner, "/wenda/m/party/partyAction!publishParty.action", "party.title", title, "party.type", "2",
				"party.city", "上海", "party.address", "张江路1号", "party.beginDay", "2030-06-01", "party.party_stime", "09:00",
				"party.party_etime", "17:00");
		Map<String, Object> party = null;
		for (Map<String, Object> p : Server.table("parties")) {
			if (title.equals(p.get("title"))) {
				party = p;
			}
		}
		party.put("ownerId", owner);
		return party;
	}

	/** From the main screen, opens the party's detail through the party list and waits for its reply. */
	PartyDetailActivity openParty(String title) {
		tapDiscover("派对");
		waitFor(PartyListActivity.class);
		waitUntil("the party listed", () -> showing(title));
		tapText(title);
		PartyDetailActivity d = waitFor(PartyDetailActivity.class);
		// the sign button takes the codes from the detail's reply
		waitUntil("the detail", () -> d.findViewById(R.id.sign_in).getTag() != null);
		return d;
	}
}
