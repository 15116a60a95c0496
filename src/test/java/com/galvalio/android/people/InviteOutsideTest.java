/*
 * Feeds a fake address book to the app through a content provider registered under the contacts
 * authority. Opening the outside-friends screen then uploads both contacts, and the screen marks
 * the one whose number belongs to a user. The test follows that match and invites the other
 * contact by SMS. The provider answers from a static table that the test fills before registering
 * it.
 */
package com.galvalio.android.people;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import replacement.Store;

/** the phone's contacts go up, the server finds who of them is here; follow them, invite the others. */
public class InviteOutsideTest extends PeopleHost {

	/** The phone's address book: two contacts with mobile numbers. */
	public static class AddressBook extends QueryProvider {
		/**
		 * Each entry is a display name, then a mobile number; it must be set before any query,
		 * since query reads it directly.
		 */
		static String[][] people;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < people.length; i++) {
				if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
					// Contact ids are the index plus one; the three values must line up with the
					// app's projection, as MatrixCursor refuses a row of another length.
					c.addRow(new Object[] { i + 1, 1, people[i][0] });
				} else if (selection.startsWith(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + (i + 1) + " ")) {
					c.addRow(new Object[] { people[i][1] });
				}
			}
			return c;
		}
	}

	@Test
	public void uploadsContactsFollowsMatchesAndInvitesTheRest() {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "通讯录主J37");
		long mate = user("同窗J37", "position", "硬件经理");
		String mateMobile = (String) record("users", mate).get("mobile");
		String cousin = newMobile();
		AddressBook.people = new String[][] { { "老同学", mateMobile }, { "表弟", cousin } };
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

		MainActivity m = startLoggedIn(account, "secret1", "通讯录主J37");
		openTab(m, 1);
		click(R.id.llPhoneLinkMan);
		waitFor(AddFriendFromOutsideActivity.class);
		waitUntil("the matches", () -> showing("通讯录好友") && showing("同窗J37") && showing("老同学") && showing("表弟")
				&& showing("短信邀请"));
		assertEquals(2, Store.get().where("contacts", "uid", me).size());

		clickInRow("同窗J37", R.id.inviteBtn);
		waitUntil("following", () -> Store.get().first("follows", "from", me, "to", mate) != null && showing("取消关注"));
		clickInRow("表弟", R.id.inviteBtn);
		waitUntil("the invitation", () -> Store.get().first("inviteLogs", "uid", me, "inviteUser", cousin) != null);
		// The SMS invitation leaves as a system intent whose data is smsto: followed by the
		// cousin's number.
		assertEquals("smsto:" + cousin, systemAsks.get(systemAsks.size() - 1).getDataString());
	}
}
