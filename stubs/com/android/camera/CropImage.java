// Small working replacement for the camera app's crop screen com.android.camera.CropImage,
// written from its callers (AndroidUtil.getCropIntent*): it shows the picture of the intent's
// data with a crop box (aspectX:aspectY), and on save crops the picture to the box, scales it to
// outputX x outputY ("scale", "scaleUpIfNeeded") and writes it as JPEG to MediaStore.EXTRA_OUTPUT
// (or, with no output given, hands it back as the "data" extra). The steps run through the crop
// pieces in unnamed/ (CropHighlightTask, CropImageSaveTask, ...), which call the accessors a..h.
package com.android.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.galvalio.android.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BitmapUtil;
import unnamed.CropCancelClickListener;
import unnamed.CropHighlightTask;
import unnamed.CropImageClickListener;
import unnamed.CropImageSaveTask;
import unnamed.CropRecycleRunnable;
import unnamed.ImageSource;
import unnamed.UriEntryList;

public class CropImage extends MonitoredActivity {

	private static final String TAG = "CropImage";
	/** The picture is read with at most this many pixels. */
	private static final int MAX_PIXELS = 1024 * 1024;

	/** The crop box the user works on (set once the box is placed). */
	public HighlightView b;

	private final Handler handler = new Handler();
	private CropImageView imageView;
	private Bitmap bitmap;
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;
	private boolean scale;
	private boolean scaleUp;
	private boolean circleCrop;
	private Uri saveUri;
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		imageView = (CropImageView) findViewById(R.id.image);

		Intent intent = getIntent();
		aspectX = intent.getIntExtra("aspectX", 0);
		aspectY = intent.getIntExtra("aspectY", 0);
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		scale = intent.getBooleanExtra("scale", true);
		scaleUp = intent.getBooleanExtra("scaleUpIfNeeded", true);
		circleCrop = intent.getBooleanExtra("circleCrop", false);
		saveUri = (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		Uri target = intent.getData();
		if (target != null) {
			ImageSource image = new UriEntryList(getContentResolver(), target).getItemByUri(target);
			if (image != null) {
				bitmap = image.getScaledBitmap(-1, MAX_PIXELS);
			}
		}
		if (bitmap == null) {
			Log.e(TAG, "no picture at " + target);
			Toast.makeText(this, R.string.crop_image_not_find, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		findViewById(R.id.discard).setOnClickListener(new CropCancelClickListener(this));
		findViewById(R.id.save).setOnClickListener(new CropImageClickListener(this));

		imageView.setImageBitmapResetBase(bitmap, true);
		// Places the crop box once the picture is on the view.
		handler.post(new CropHighlightTask(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !saving) {
			imageView.b();
			bitmap.recycle();
		}
	}

	/** Save: crops the picture to the box, then writes it while a progress dialog shows. */
	private void onSaveClicked() {
		if (b == null || saving) {
			return;
		}
		saving = true;
		Rect r = b.getCropRect();
		int width = r.width();
		int height = r.height();
		Bitmap cropped = Bitmap.createBitmap(width, height, circleCrop ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(cropped);
		canvas.drawBitmap(bitmap, r, new Rect(0, 0, width, height), null);
		if (circleCrop) {
			// Outside the circle the picture is cleared.
			Path circle = new Path();
			circle.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW);
			circle.setFillType(Path.FillType.INVERSE_WINDING);
			Paint clear = new Paint();
			clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPath(circle, clear);
		}
		if (outputX != 0 && outputY != 0) {
			if (scale) {
				cropped = BitmapUtil.scaleAndCrop(new Matrix(), cropped, outputX, outputY, scaleUp, true);
			} else {
				// No scaling: the middle outputX x outputY of the box.
				Bitmap sized = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
				Rect from = new Rect(Math.max(0, (width - outputX) / 2), Math.max(0, (height - outputY) / 2), 0, 0);
				from.right = from.left + Math.min(width, outputX);
				from.bottom = from.top + Math.min(height, outputY);
				int left = (outputX - from.width()) / 2;
				int top = (outputY - from.height()) / 2;
				new Canvas(sized).drawBitmap(cropped, from, new Rect(left, top, left + from.width(), top + from.height()),
						null);
				cropped.recycle();
				cropped = sized;
			}
		}
		BitmapUtil.showProgressAndRun(this, null, "正在保存图片…", new CropImageSaveTask(this, cropped), handler);
	}

	/** Runs off the main thread: writes the cropped picture and closes the screen. */
	private void saveOutput(Bitmap cropped) {
		if (saveUri != null) {
			OutputStream out = null;
			boolean written = false;
			try {
				out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath())
						: getContentResolver().openOutputStream(saveUri);
				written = out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				Log.e(TAG, "cannot write " + saveUri, e);
			} finally {
				BitmapUtil.closeQuietly(out);
			}
			if (written) {
				setResult(RESULT_OK, new Intent(saveUri.toString()));
			} else {
				setResult(RESULT_CANCELED);
			}
			cropped.recycle();
		} else {
			Bundle extras = new Bundle();
			extras.putParcelable("data", cropped);
			// With no output uri, the crop always comes back as the data extra. The AOSP crop
			// screen returns it that way only when the intent asks for it ("return-data"), and
			// otherwise saves the crop to the gallery.
			setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
		}
		handler.post(new CropRecycleRunnable(this, bitmap));
		handler.post(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}

	// The accessors below are named as the crop pieces in unnamed/ call them.

	/** Save clicked. */
	public static void a(CropImage activity) {
		activity.onSaveClicked();
	}

	/** Writes the cropped picture. */
	public static void b(CropImage activity, Bitmap cropped) {
		activity.saveOutput(cropped);
	}

	/** The picture being cropped. */
	public static Bitmap c(CropImage activity) {
		return activity.bitmap;
	}

	public static CropImageView d(CropImage activity) {
		return activity.imageView;
	}

	/** The main-thread handler. */
	public static Handler e(CropImage activity) {
		return activity.handler;
	}

	public static int f(CropImage activity) {
		return activity.aspectX;
	}

	public static int g(CropImage activity) {
		return activity.aspectY;
	}

	public static boolean h(CropImage activity) {
		return activity.circleCrop;
	}
}
