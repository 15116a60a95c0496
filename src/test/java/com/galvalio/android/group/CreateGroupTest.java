/*
 * Creates a group as a logged-in user: fills the form, picks a built-in avatar, then replaces it
 * with a gallery picture cropped in CropImage. The saved group is then checked against the server
 * tables. The spinner choices and the upload count taken along the way feed the final assertions.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.Spinner;

import com.android.camera.CropImage;
import com.galvalio.android.R;
import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.ShareGroupActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** create a group from the group tab and set its avatar (built-in choice, then an own cropped picture). */
public class CreateGroupTest extends GroupHost {

	@Test
	public void createsAGroupAndSetsItsAvatar() throws Exception {
		String name = "电源设计" + RUN;
		openGroupTab("cg-" + RUN + "@t.cn", "建圈人");
		click(R.id.topbar_imagebtnright);
		CreateGroupActivity create = waitFor(CreateGroupActivity.class);
		Spinner types = (Spinner) create.findViewById(R.id.spinner_group_prop2);
		// The type spinner fills after the screen opens; selecting before that would leave nothing
		// to choose.
		waitUntil("the group types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
		type(R.id.etGroupName, name);
		type(R.id.etGroupDesc, "开关电源与LDO");
		((Spinner) create.findViewById(R.id.spinner_group_prop)).setSelection(1);
		// Selection 1 of the privacy spinner is saved as privacy 30, and selection 2 of the types
		// is saved as the type name checked at the end.
		types.setSelection(2);
		idle(0);
		click(R.id.topbar_imagebtnright);
		waitFor(GroupAvatarSettingActivity.class);

		// a built-in avatar first; the closed picker keeps no binding to the service
		int bound = shadowOf(app()).getBoundServiceConnections().size();
		click(R.id.btn_select_avatar);
		waitFor(GroupAvatarChoiceActivity.class);
		GridView grid = (GridView) current().findViewById(R.id.gridView);
		waitUntil("the avatars", () -> grid.getChildCount() > 1);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		waitFor(GroupAvatarSettingActivity.class);
		// The number of bound service connections after the picker closes must equal the number
		// before it opened.
		assertEquals(bound, shadowOf(app()).getBoundServiceConnections().size());
		// then an own picture from the gallery, cropped
		click(R.id.btn_take_photo);
		// This popup item starts the gallery path; answerGallery then hands group.jpg back to it.
		clickInPopup(R.id.tv_platform_qq_zone);
		answerGallery("group.jpg");
		waitFor(CropImage.class);
		click(R.id.save);
		waitFor(GroupAvatarSettingActivity.class);
		// Counted after the crop and before the submit, so exactly one new upload is expected from
		// the submit.
		int uploads = Server.table("uploads").size();
		click(R.id.topbar_imagebtnright);
		waitFor(ShareGroupActivity.class);
		assertTrue(showing(name));
		click(R.id.topbar_btnright);
		waitFor(GroupInnerContentListActivity.class);
		assertTrue(showing(name));

		Map<String, Object> g = groupNamed(name);
		assertEquals("开关电源与LDO", g.get("detail"));
		assertEquals(30L, ((Number) g.get("privacy")).longValue());
		assertEquals("技术交流", g.get("typeName"));
		assertEquals(uploads + 1, Server.table("uploads").size());
		// Example: 7 uploads before and 8 after; index 7 is the new upload, and its name must be
		// the group's img.
		assertEquals(Server.table("uploads").get(uploads).get("name"), g.get("img"));
	}
}
