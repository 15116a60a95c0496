/*
 * Posts a share with text and two pictures from the feed's top-right menu, then checks the server
 * row and the my-shares list. An empty send comes first, so the same screen is reused for the real
 * post.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** post a share with text and pictures from the feed; it shows in the feed and in my shares; an empty share is refused. */
@Config(qualifiers = "h1600dp")
public class ShareTest extends FeedHost {

	@Test
	public void postsAShareWithPictures() throws Exception {
		// Three pictures in the gallery; two of them are ticked later.
		gallery("a.jpg", "b.jpg", "c.jpg");
		MainActivity m = startLoggedIn(newMobile(), "secret1", "晒图的人");
		Tab0DTFragment feed = feedTab(m);
		click(R.id.btn_top_activity_function);
		clickInPopup(feed.mTopRightMenu, R.id.bt_send_share);
		waitFor(SendTextWithImageActivity.class);

		click(R.id.topbar_btnright);
		// Sending with no text shows this toast and keeps the screen open.
		assertEquals("请填写内容", lastToast());

		type(R.id.etContent, "新板子点亮了 #硬件#");
		click(R.id.tvChoice);
		chooseInDialog(0);
		click(R.id.iv1);
		chooseInDialog(1);
		ImagePickerPlusActivity picker = waitFor(ImagePickerPlusActivity.class);
		assertTrue(showing("相机"));
		picker.findViewById(R.id.all_ct).performClick();
		// idle(0) lets the picker settle before the boxes are ticked.
		idle(0);
		((CheckBox) picker.findViewById(R.id.checkbox)).performClick();
		((CheckBox) picker.findViewById(R.id.checkbox_3)).performClick();
		// Two boxes are ticked, so the server row should list two image names.
		click(R.id.bt_top_right);
		waitFor(SendTextWithImageActivity.class);
		click(R.id.topbar_btnright);
		waitFor(MainActivity.class);

		waitUntil("the new share in the feed", () -> showing("新板子点亮了"));
		Map<String, Object> s = null;
		// The last matching row wins; if none matches, s stays null and the next line fails.
		for (Map<String, Object> x : Server.table("shares")) {
			if (String.valueOf(x.get("title")).startsWith("新板子点亮了")) {
				s = x;
			}
		}
		// imgs holds comma-separated names: for two pictures, the split gives 2 parts.
		assertEquals(2, String.valueOf(s.get("imgs")).split(",").length);
		assertEquals(5L, ((Number) s.get("ctype")).longValue());

		openTab(m, 4);
		click(R.id.ll_share);
		waitFor(MyShareListActivity.class);
		waitUntil("the share in my shares", () -> showing("新板子点亮了"));
	}
}
