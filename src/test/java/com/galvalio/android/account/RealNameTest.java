/*
 * Fills in the real-name authentication form from the profile and submits it for review, first
 * without a photo and then with one. The photo is picked from the gallery, edited, and uploaded.
 * The test then finds the user's row in the server's auths table and checks the stored fields and
 * that the photo link names the new upload. On reopening, the form shows the under-review state.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.camera.EditImgActivity;
import com.galvalio.android.R;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.TrueNameOauthActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** real-name authentication: the form with a photo, sent for review. */
public class RealNameTest extends AccountHost {

	@Test
	public void sendsTheFormAndPhotoForReview() throws Exception {
		mountStorage();
		String account = openProfile("实名");
		click(R.id.my_gerenzhao_dz_layout);
		waitFor(TrueNameOauthActivity.class);
		waitUntil("the form", () -> showing("请填写真实姓名，以便核实"));
		type(R.id.et_trueName, "王实名");
		type(R.id.et_city, "深圳");
		type(R.id.et_company, "芯片公司");
		type(R.id.et_department, "研发部");
		type(R.id.et_position, "工程师");
		sortSelect(R.id.industry_layout, "半导体");
		sortSelect(R.id.job_category_layout, "销售");
		click(R.id.top_bar_btn_right);
		// A submit without a photo is refused with a toast and stays on the form.
		assertEquals("请设置认证照片", lastToast());
		// The upload count before picking is also the index the new upload will take.
		int uploads = Server.table("uploads").size();
		click(R.id.iv1);
		// The second dialog choice is taken as the gallery, since answerGallery supplies the
		// picture next.
		chooseInDialog(1);
		answerGallery("card.jpg");
		waitFor(EditImgActivity.class);
		click(R.id.bt_finish_edit);
		waitFor(TrueNameOauthActivity.class);
		click(R.id.top_bar_btn_right);
		waitFor(MyProfileActivity.class);
		assertEquals("认证信息提交成功，请等待审核", lastToast());
		assertEquals(uploads + 1, Server.table("uploads").size());
		// The loop keeps the last row that matches the user, so the newest submission wins if
		// there are several.
		Map<String, Object> a = null;
		for (Map<String, Object> x : Server.table("auths")) {
			if (userOf(account).get("id").equals(x.get("uid"))) {
				a = x;
			}
		}
		assertEquals("王实名", a.get("realName"));
		assertEquals("销售", a.get("jobnature"));
		// The server stores the type as a long, so the expected value is 2L.
		assertEquals(2L, a.get("type"));
		// The stored photo link only has to contain the upload's name, not equal it.
		assertTrue(((String) a.get("verify_img")).contains(Server.table("uploads").get(uploads).get("name").toString()));
		// under review now: the form shows it and takes no new submission
		click(R.id.my_gerenzhao_dz_layout);
		waitFor(TrueNameOauthActivity.class);
		waitUntil("the review state", () -> showing("您的资料正在进行审核中"));
	}
}
