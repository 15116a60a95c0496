package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.android.camera.CropImage;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyProfileActivity;

import java.util.Map;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import replacement.Server;

/** my profile: its edits (name, intro, position, industry, skills, avatar) reach the server and show again. */
public class ProfileTest extends AccountHost {

	@Test
	public void editsReachTheServerAndShowAgain() throws Exception {
		mountStorage();
		String account = openProfile("资料");
		Map<String, Object> me = userOf(account);
		assertTrue(showing((String) me.get("name")));
		String name = "改名" + account.substring(7);
		edit(R.id.all_information_top_my_nickname, name);
		edit(R.id.all_information_push_sign, "做芯片的人");
		edit(R.id.all_information_push_position, "架构师");
		sortSelect(R.id.sortselect_layout, "电子元器件");
		sortSelect(R.id.sortselect_layout_type, "硬件工程师");
		skillTag(R.id.tag_layout, "电源设计");
		// a new avatar from the gallery, cropped and uploaded
		click(R.id.all_information_push_smallavatar_img);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.personal_profile_pick_photo).performClick();
		idle(0);
		answerGallery("me.jpg");
		waitFor(CropImage.class);
		click(R.id.save);
		waitFor(MyProfileActivity.class);
		waitUntil("the new avatar", () -> "设置新头像成功".equals(lastToast()));
		// leaving saves the rest
		back();
		waitUntil("the save", () -> "保存修改信息成功".equals(lastToast()));
		waitFor(MainActivity.class);
		assertEquals(name, me.get("name"));
		assertEquals("做芯片的人", me.get("detail"));
		assertEquals("架构师", me.get("position"));
		assertEquals("电子元器件", me.get("industry"));
		assertEquals("硬件工程师", me.get("job_category"));
		assertEquals("电源设计", me.get("skill_tag"));
		assertEquals(Server.table("uploads").get(Server.table("uploads").size() - 1).get("name"), me.get("img"));
		// and show again
		runFor(300); // the mine tab's refresh, posted on its resume, runs before the screens close
		click(R.id.userinfo);
		waitFor(MyProfileActivity.class);
		assertTrue(showing(name) && showing("做芯片的人") && showing("架构师") && showing("电源设计"));
		// no refresh is sent this time, so no spinner shows
		assertEquals(View.GONE, current().findViewById(R.id.all_information_progressbar).getVisibility());
	}

	private void edit(int row, String text) {
		click(row);
		typeInDialog(text);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
	}
}
