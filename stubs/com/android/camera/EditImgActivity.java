// Small working replacement for the picture edit screen com.android.camera.EditImgActivity,
// written from its callers (ChatActivity, SendTextWithImageActivity, TrueNameOauthActivity): it
// shows the picture of the intent's data, turns it by 90 degrees per tap, and on finish writes it
// to "outPutLargeFilePath" and a thumbnail (120dp at most) to "outPutSmallFilePath", answering
// isSuccess, isUploadOri (send the untouched original) and filePath (the original's path). The
// clicks run through unnamed.EditImgClickListener and EditImgOriginalToggleListener, which use
// the static accessors below.
package com.android.camera;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;

import java.io.File;
import java.util.Locale;

import unnamed.EditImgClickListener;
import unnamed.EditImgOriginalToggleListener;
import unnamed.ImageSource;
import unnamed.UriEntryList;

public class EditImgActivity extends Activity {

	/** The picture is read with at most this many pixels. */
	private static final int MAX_PIXELS = 2048 * 2048;

	private ImageView imageView;
	private View bottomBar;
	private View subBar;
	private Bitmap bitmap;
	private int width;
	private int height;
	private String originPath;
	private String thumbPath;
	private String resultPath;
	private boolean uploadOriginal;
	private String originalLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_img_layout);

		Uri data = getIntent().getData();
		originPath = getIntent().getStringExtra("outPutLargeFilePath");
		thumbPath = getIntent().getStringExtra("outPutSmallFilePath");
		if (data != null) {
			ImageSource image = new UriEntryList(getContentResolver(), data).getItemByUri(data);
			if (image != null) {
				bitmap = image.getScaledBitmap(-1, MAX_PIXELS);
			}
			resultPath = filePathOf(data);
		}
		if (bitmap == null || originPath == null || thumbPath == null) {
			Toast.makeText(getApplicationContext(), "读取图片失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		imageView = (ImageView) findViewById(R.id.iv_edit_img);
		bottomBar = findViewById(R.id.edit_img_bottom_bar);
		subBar = findViewById(R.id.edit_img_top_bar);
		imageView.setImageBitmap(bitmap);

		EditImgClickListener clickListener = new EditImgClickListener(this);
		imageView.setOnClickListener(clickListener);
		findViewById(R.id.bt_rotate).setOnClickListener(clickListener);
		findViewById(R.id.bt_finish_edit).setOnClickListener(clickListener);
		findViewById(R.id.back_view).setOnClickListener(clickListener);

		View uploadOriToggle = findViewById(R.id.ll_upload_ori);
		File original = resultPath == null ? null : new File(resultPath);
		if (original != null && original.isFile()) {
			originalLabel = "原图(" + sizeText(original.length()) + ")";
			uploadOriToggle.setOnClickListener(new EditImgOriginalToggleListener(this,
					(ImageView) findViewById(R.id.iv_upload_ori), (TextView) findViewById(R.id.tv_upload_ori)));
		} else {
			// Without a file of the original there is nothing to upload as original.
			uploadOriToggle.setVisibility(View.GONE);
		}
	}

	/** The file behind a file: or media content: uri, or null. */
	private String filePathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			// Not a media uri: there is no file to name.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** For example 850K or 2.3M. */
	private static String sizeText(long bytes) {
		if (bytes < 1024 * 1024) {
			return Math.max(1, bytes / 1024) + "K";
		}
		return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
	}

	// The accessors below are named as EditImgClickListener and EditImgOriginalToggleListener
	// call them.

	public static View getBottomBar(EditImgActivity activity) {
		return activity.bottomBar;
	}

	public static View getSubBar(EditImgActivity activity) {
		return activity.subBar;
	}

	public static ImageView getImageView(EditImgActivity activity) {
		return activity.imageView;
	}

	public static Bitmap getBitmap(EditImgActivity activity) {
		return activity.bitmap;
	}

	public static void setBitmap(EditImgActivity activity, Bitmap bitmap) {
		activity.bitmap = bitmap;
	}

	public static int getWidth(EditImgActivity activity) {
		return activity.width;
	}

	public static void setWidth(EditImgActivity activity, int width) {
		activity.width = width;
	}

	public static int getHeight(EditImgActivity activity) {
		return activity.height;
	}

	public static void setHeight(EditImgActivity activity, int height) {
		activity.height = height;
	}

	/** Where the edited picture goes. */
	public static String getOriginPath(EditImgActivity activity) {
		return activity.originPath;
	}

	/** Where its thumbnail goes. */
	public static String getThumbPath(EditImgActivity activity) {
		return activity.thumbPath;
	}

	/** The untouched original's file, sent when "upload original" is on. */
	public static String getResultPath(EditImgActivity activity) {
		return activity.resultPath;
	}

	public static boolean isUploadOri(EditImgActivity activity) {
		return activity.uploadOriginal;
	}

	public static boolean isUploadOriginal(EditImgActivity activity) {
		return activity.uploadOriginal;
	}

	public static void setUploadOriginal(EditImgActivity activity, boolean uploadOriginal) {
		activity.uploadOriginal = uploadOriginal;
	}

	/** "原图(size)", shown while "upload original" is on. */
	public static String getOriginalLabel(EditImgActivity activity) {
		return activity.originalLabel;
	}
}
