/*
 * Exercises the picture flows. These are the share photo browser and its save button, the image
 * picker's large preview and its choice, a gallery picture cropped into a group avatar and
 * uploaded, the two single-picture viewers and their save, and FileDownloader after many failed
 * downloads. Helpers fetch a file from the download server, find a shown ImageView by its index
 * tag, list the .jpg files in a folder, and register a media-store provider that answers with
 * generated JPEGs. Each save test checks the toast and also checks that saving the same picture
 * again adds no file.
 */
package com.galvalio.android.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.galvalio.android.AppHost;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.SinglePhotoBrowserActivity;
import com.galvalio.android.activity.SinglePhotoExtendActivity;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.imagepickerplus.LargePreviewActivity;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.utils.FileDownloader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import replacement.Server;

/** the photo viewers with saving, and a picture cropped for an avatar and uploaded. */
@Config(qualifiers = "h1600dp")
public class PictureTest extends AppHost {

	/** A picture file as the server serves it. */
	static byte[] fetch(String name) throws Exception {
		// Uses the app's own download base, so it reads the same file the app downloads.
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(ProtocolConstants.BASE_DOWNLOAD_URL + "/" + name).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The shown image view of the top screen whose tag is this picture's index. */
	ImageView picture(View v, int index) {
		// Matches only a shown view whose tag is an Integer equal to index, so hidden copies of
		// the same picture are skipped.
		if (v instanceof ImageView && Integer.valueOf(index).equals(v.getTag()) && v.isShown()) {
			return (ImageView) v;
		}
		// Searches depth-first through the children in order and returns the first match, or null
		// when nothing in the tree matches.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView f = picture(((ViewGroup) v).getChildAt(i), index);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The pictures saved to the card's root (as the app's own paths name it, or as the system's). */
	static File[] saved(File root) {
		// listFiles returns null when root cannot be listed. Mapping null to an empty array lets
		// callers count files before anything is saved.
		File[] f = root.listFiles((d, n) -> n.endsWith(".jpg"));
		return f == null ? new File[0] : f;
	}

	/** A gallery (one album) holding these pictures, each wider than the last, as the picker reads the media store. */
	static void gallery(String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		final MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION });
		for (int i = 0; i < names.length; i++) {
			// Widths grow by 40 per picture, so a.jpg is 200 x 150 and b.jpg is 240 x 150. The 1.6
			// ratio later tells b from a.
			BufferedImage img = new BufferedImage(200 + 40 * i, 150, BufferedImage.TYPE_INT_RGB);
			img.getGraphics().fillOval(20, 20, 100, 100);
			File f = new File(dir, names[i]);
			ImageIO.write(img, "jpg", f);
			// Values follow the column order above: id 100+i, path, name, byte size, bucket id 7
			// with its album name, and orientation 0. Every picture shares the bucket, so the
			// picker sees one album.
			c.addRow(new Object[] { 100L + i, f.getPath(), names[i], f.length(), 7L, "相机", 0 });
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new QueryProvider() {
			@Override
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				// Rewinds before each return so that every query reads the same cursor from its
				// start. Projection, selection and sort are ignored.
				c.moveToPosition(-1);
				return c;
			}
		});
	}

	@Test
	public void browsesASharesPicturesAndSavesOne() throws Exception {
		mountStorage();
		// Both files must exist on the download server before the share names them; fetch throws
		// if either one is missing.
		fetch("administrator.jpg");
		fetch("bugsell.jpg");
		long b = Server.addUser(newMobile(), "secret1", "晒图的人J51");
		// content holds the share's two picture names separated by a comma.
		Server.as(b, "/wenda/m/share/create.action", "title", "两张板子照片J51", "content", "administrator.jpg,bugsell.jpg");
		startLoggedIn(newMobile(), "secret1", "看图的人J51");
		waitUntil("the share in the feed", () -> showing("两张板子照片J51"));
		tapText("两张板子照片J51");
		waitFor(ShareDetailActivity.class);
		// Tags count from 0, so index 1 is the second picture, which the browser then reports as
		// "2/2".
		waitUntil("the pictures", () -> picture(current().getWindow().getDecorView(), 1) != null);
		picture(current().getWindow().getDecorView(), 1).performClick();
		idle(0);
		waitFor(NewPhotoBrowser.class);
		assertEquals("2/2", ((TextView) current().findViewById(R.id.tv_indeinator)).getText().toString());

		// The large copy is cached under the file name without its extension.
		File large = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, "bugsell");
		waitUntil("the large picture", () -> large.length() > 0);
		// the page of picture 2 (its view has the page's number as id) shows it
		View pager = current().findViewById(R.id.viewPager);
		waitUntil("the picture shown", () -> ((ImageView) pager.findViewById(1)).getDrawable() != null);
		click(R.id.iv_down);
		assertEquals("已保存到sdcard根目录下", lastToast());
		assertEquals(1, saved(Environment.getExternalStorageDirectory()).length);
		// The saved file must be byte-identical to the cached large picture.
		assertArrayEquals(Files.readAllBytes(large.toPath()), Files.readAllBytes(saved(Environment.getExternalStorageDirectory())[0].toPath()));
		// A second save of the same picture must leave the count at one.
		click(R.id.iv_down);
		assertEquals(1, saved(Environment.getExternalStorageDirectory()).length);
	}

	@Test
	public void previewsAPictureInThePickerAndChoosesIt() throws Exception {
		mountStorage();
		gallery("a.jpg", "b.jpg");
		startLoggedIn(newMobile(), "secret1", "挑图的人J51");
		click(R.id.btn_top_activity_function);
		clickInPopup(R.id.bt_send_share);
		waitFor(SendTextWithImageActivity.class);
		click(R.id.iv1);
		chooseInDialog(1);
		waitFor(ImagePickerPlusActivity.class);
		click(R.id.all_ct);
		click(R.id.all_ct2);
		waitFor(LargePreviewActivity.class);
		File b = new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg");
		// The preview shows b's size in the picker's own format, which proves it previews b and
		// not a.
		assertTrue(showing(ImagePickerPlusActivity.formatFileSize(b.length())));
		click(R.id.bt_top_right);
		ImagePickerPlusActivity picker = waitFor(ImagePickerPlusActivity.class);
		assertTrue(((CheckBox) picker.findViewById(R.id.checkbox_2)).isChecked());
		assertFalse(((CheckBox) picker.findViewById(R.id.checkbox)).isChecked());
		// The done button's label counts the one chosen picture.
		assertEquals("完成 (1/4)", ((TextView) picker.findViewById(R.id.bt_top_right)).getText().toString());
		click(R.id.bt_top_right);
		waitFor(SendTextWithImageActivity.class);
		// the first slot shows picture b (240 x 150), not a (200 x 150)
		Bitmap shown = ((BitmapDrawable) ((ImageView) current().findViewById(R.id.iv1)).getDrawable()).getBitmap();
		// b gives 240 / 150 = 1.6, while a would give 200 / 150 ≈ 1.33. The 0.05 tolerance absorbs
		// rounding from scaling.
		assertEquals(1.6, shown.getWidth() / (double) shown.getHeight(), 0.05);
	}

	@Test
	public void cropsAPictureForTheGroupAvatarAndUploadsTheCrop() throws Exception {
		mountStorage();
		String account = newMobile();
		long me = storeLogin(account, "secret1", "圈主J52");
		Map<String, Object> r = Server.as(me, "/wenda/m/group/create.htm", "name", "裁图圈J52", "detail", "换图标", "privacy", "10",
				"type", "2");
		// The new group's id comes from the data object of the create reply.
		long gid = ((Number) ((Map<?, ?>) r.get("data")).get("gid")).longValue();
		startLoggedIn(account, "secret1", "圈主J52");
		tapDiscover("圈子");
		waitUntil("my groups", () -> showing("裁图圈J52"));
		tapText("裁图圈J52");
		waitFor(GroupInnerContentListActivity.class);
		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.ll_group_info);
		waitFor(GroupInfoActivity.class);
		// The avatar gains a click listener only once the screen has set itself up for the owner.
		waitUntil("the owner's view", () -> current().findViewById(R.id.iv_group_info_avatar).hasOnClickListeners());
		click(R.id.iv_group_info_avatar);
		waitFor(GroupAvatarSettingActivity.class);
		click(R.id.btn_take_photo);
		clickInPopup(R.id.tv_platform_qq_zone);
		answerGallery("group.jpg");
		waitFor(CropImage.class);
		click(R.id.save);
		waitFor(GroupAvatarSettingActivity.class);
		click(R.id.topbar_btnright);
		waitFor(GroupInfoActivity.class);
		// The group row's img field holds the name the uploaded avatar got on the server.
		String img = (String) record("groups", gid).get("img");
		byte[] up = fetch(img);
		// The app caches that file under the part of the name before the first dot.
		File kept = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, img.split("\\.")[0]);
		// the server holds the app's cropped file: the 320 x 240 picture cut square and scaled to 150 x 150
		assertArrayEquals(Files.readAllBytes(kept.toPath()), up);
		BufferedImage crop = ImageIO.read(new ByteArrayInputStream(up));
		// A 150 x 150 result shows the crop was made square and then scaled.
		assertEquals(150, crop.getWidth());
		assertEquals(150, crop.getHeight());
	}

	/**
	 * The two single-picture viewers: no screen of this version opens them, so the test starts
	 * them from the screen on top with the extras their onCreate reads.
	 */
	@Test
	public void singleViewersDownloadTheLargePictureAndSaveIt() throws Exception {
		mountStorage();
		launch();
		waitFor(LoginMainActivity.class);
		current().startActivity(new Intent(app(), SinglePhotoBrowserActivity.class).putExtra("fileName", "productdesign.jpg")
				.putExtra("maxLarge", true));
		idle(0);
		waitFor(SinglePhotoBrowserActivity.class);
		File large = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, "productdesign");
		// Both conditions are needed: the large file cached on disk and a bitmap drawable in the
		// viewer.
		waitUntil("the large picture", () -> large.length() > 0
				&& ((ImageView) current().findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);

		current().startActivity(new Intent(app(), SinglePhotoExtendActivity.class).putExtra("imgId", "productdesign.jpg"));
		idle(0);
		waitFor(SinglePhotoExtendActivity.class);
		// the app's card root (DZQConstant) was fixed when the app first ran in this test JVM
		File root = new File(DZQConstant.PATH_SD_CARD);
		// Counting first keeps the check valid whatever earlier tests in this JVM left in that
		// fixed folder.
		int before = saved(root).length;
		click(R.id.tv_save);
		assertEquals("图片已经保存到SDCARD根目录", lastToast());
		assertEquals(before + 1, saved(root).length);
		click(R.id.tv_save);
		// The second save must not add a file.
		assertEquals(before + 1, saved(root).length);
	}

	/**
	 * A failed try gives its connection back: after more failed tries than the app's connection
	 * pool holds (100), a picture still downloads.
	 */
	@Test
	public void failedDownloadsLeaveConnectionsForTheNext() throws Exception {
		// Single-element arrays let the anonymous listener update the counts.
		final int[] fails = { 0 };
		final byte[][] got = { null };
		FileDownloader.HttpDownloadListener l = new FileDownloader.HttpDownloadListener() {
			@Override
			public void onDownloadFinish(byte[] data, String url, boolean isVoice, String time) {
				got[0] = data;
			}

			@Override
			public void onDownloadFail(String url) {
				fails[0]++;
			}
		};
		// The assertions come right after the calls, so they rely on getForBytes2 reporting to the
		// listener before it returns.
		for (int i = 0; i < 51; i++) {
			new FileDownloader().getForBytes2(ProtocolConstants.BASE_DOWNLOAD_URL + "/nosuchpicture.jpg", 3, 0, l);
		}
		new FileDownloader().getForBytes2(ProtocolConstants.BASE_DOWNLOAD_URL + "/productdesign.jpg", 1, 0, l);
		// Exactly one failure is reported per call, whatever 3 asks of each call.
		assertEquals(51, fails[0]);
		// The later download must still get the whole file, byte for byte.
		assertArrayEquals(fetch("productdesign.jpg"), got[0]);
	}
}
