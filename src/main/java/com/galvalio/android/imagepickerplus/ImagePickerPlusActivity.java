/*
 * Lets the user pick several images from the device media store. onCreate reads every image into
 * buckets keyed by bucket id, then hands display to PhotoGridAdapter and thumbnail decoding to
 * ThumbnailLoader. The activity keeps the shared state: the buckets, the selection lists, the
 * current bucket and whether buckets or photos are shown. It exposes that state through static
 * accessors, which the separate listener and adapter classes use. A preview started from a row
 * reports back through onActivityResult, which ticks that row's checkbox.
 */
package com.galvalio.android.imagepickerplus;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.utils.AndroidUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ConfirmSelectionListener;
import unnamed.ImageCheckListener;
import unnamed.ImageInfo;
import unnamed.PhotoBucket;
import unnamed.PhotoGridAdapter;
import unnamed.SelectModeToggleListener;
import unnamed.ThumbnailLoader;

/**
 * 多选图片：先列出相册，点开相册后勾选图片，最多 "pick_count" 张（默认9张）。
 * 完成时返回 photos（路径）、photoIds（媒体库id）、photoRotates（旋转角度）。
 */
public class ImagePickerPlusActivity extends BaseActivity {

	/**
	 * Filled once in onCreate, before the adapter exists; each bucket keeps the media-store order
	 * of its photos, newest first.
	 */
	private LongSparseArray<PhotoBucket> buckets = new LongSparseArray<PhotoBucket>();
	/** 路径对应的旋转角度 */
	private HashMap<String, Integer> rotates = new HashMap<String, Integer>();
	/**
	 * The three selection lists are returned live by the accessors below, so code outside this
	 * class adds and removes entries in them.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private ArrayList<String> selectedIds = new ArrayList<String>();
	private ArrayList<String> selectedNames = new ArrayList<String>();
	private int maxCount;
	private long currentBucketId;
	private boolean showingBuckets = true;
	private int imageSize;
	/**
	 * The view tapped to open a preview, kept so that the result can find its row.
	 */
	private View clickedView;
	private Button doneButton;
	private ListView photoList;
	private PhotoGridAdapter adapter;
	private ThumbnailLoader loader;
	private CompoundButton.OnCheckedChangeListener checkListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "ImagePickerPlusActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_picker_plus_layout);
		maxCount = getIntent().getIntExtra("pick_count", 9);
		setTitleText("选择图片");
		setBackButton(new SelectModeToggleListener(this));
		doneButton = (Button) findViewById(R.id.bt_top_right);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText("完成 (0/" + maxCount + ")");
		doneButton.setEnabled(false);
		doneButton.setBackgroundResource(R.drawable.common_button_grey_selector);
		doneButton.setOnClickListener(new ConfirmSelectionListener(this));
		// 每行三张，两边和中间各留 4dp
		imageSize = (screenWidth - AndroidUtil.convertDipsToPixels(this, 16)) / 3;
		checkListener = new ImageCheckListener(this);
		loadBuckets();
		loader = new ThumbnailLoader(this);
		adapter = new PhotoGridAdapter(this, loader);
		photoList = (ListView) findViewById(R.id.lv_photos);
		photoList.setAdapter(adapter);
	}

	/**
	 * 从媒体库读出所有图片，按相册分组，新的在前
	 */
	private void loadBuckets() {
		// The cursor indices below follow this array: 0 id, 1 path, 2 name, 3 size, 4 bucket id, 5
		// bucket name, 6 orientation. Reordering it breaks every read.
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor skips the loop and leaves buckets empty.
			while (cursor != null && cursor.moveToNext()) {
				ImageInfo info = new ImageInfo();
				info.id = cursor.getLong(0);
				info.path = cursor.getString(1);
				info.name = cursor.getString(2);
				info.size = cursor.getLong(3);
				info.orientation = cursor.getInt(6);
				// Rows without a path are skipped after being read, so they join no bucket and get
				// no rotation.
				if (info.path == null) {
					continue;
				}
				long bucketId = cursor.getLong(4);
				PhotoBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new PhotoBucket();
					bucket.bucketId = bucketId;
					// A bucket's display name comes from the first row seen for it.
					bucket.name = cursor.getString(5);
					buckets.put(bucketId, bucket);
				}
				bucket.photos.add(info);
				bucket.count++;
				// Rotation is stored by path; a repeated path keeps the last row's value.
				rotates.put(info.path, info.orientation);
			}
		} catch (Exception e) {
			// Any failure ends the scan with the buckets read so far; finally still closes the
			// cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 大图预览中点了"选择"，勾选该图片
		if (requestCode == 1 && resultCode == RESULT_OK && clickedView != null) {
			// The checkbox is found by an id tagged on the clicked view and searched within that
			// view's parent row; a missing tag, parent or box leaves everything unchanged.
			Integer checkBoxId = (Integer) clickedView.getTag(R.string.view_tag_key);
			View row = (View) clickedView.getParent();
			if (checkBoxId != null && row != null) {
				CheckBox checkBox = (CheckBox) row.findViewById(checkBoxId);
				if (checkBox != null && !checkBox.isChecked()) {
					checkBox.setChecked(true);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The loader is shut down before the base teardown; it is null only if onCreate stopped
		// before creating it.
		if (loader != null) {
			loader.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * 文件大小，例如 "512B"、"1.5K"、"2.30M"
	 */
	public static String formatSize(long size) {
		// Zero or negative sizes give an empty string. For example, 512 gives "512B", 1536 gives
		// 1536 / 1024 = 1.5 and so "1.5K", and 2411725 gives about 2.300 and so "2.30M".
		if (size <= 0) {
			return "";
		}
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return new DecimalFormat("0.0").format(size / 1024.0) + "K";
		}
		return new DecimalFormat("0.00").format(size / (1024.0 * 1024.0)) + "M";
	}

	public static String formatFileSize(long size) {
		return formatSize(size);
	}

	public static String formatSelectIndex(int selectIndex) {
		return String.valueOf(selectIndex);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList<String> getPhotos(ImagePickerPlusActivity activity) {
		return activity.selectedPaths;
	}

	public static ArrayList<String> getPhotoIds(ImagePickerPlusActivity activity) {
		return activity.selectedIds;
	}

	/**
	 * 与 getPhotos 一一对应的旋转角度
	 */
	public static ArrayList<String> getPhotoRotates(ImagePickerPlusActivity activity) {
		ArrayList<String> list = new ArrayList<String>();
		// Gives one entry per selected path, in the same order; a path with no stored rotation
		// yields "0".
		for (String path : activity.selectedPaths) {
			Integer rotate = activity.rotates.get(path);
			list.add(String.valueOf(rotate == null ? 0 : rotate));
		}
		return list;
	}

	public static ArrayList<String> getSelectedPaths(ImagePickerPlusActivity activity) {
		return activity.selectedPaths;
	}

	public static ArrayList<String> getSelectedIds(ImagePickerPlusActivity activity) {
		return activity.selectedIds;
	}

	public static ArrayList<String> getSelectedNames(ImagePickerPlusActivity activity) {
		return activity.selectedNames;
	}

	public static int getMaxCount(ImagePickerPlusActivity activity) {
		return activity.maxCount;
	}

	public static CompoundButton.OnCheckedChangeListener getCheckListener(ImagePickerPlusActivity activity) {
		return activity.checkListener;
	}

	public static CompoundButton.OnCheckedChangeListener getCheckedChangeListener(ImagePickerPlusActivity activity) {
		return activity.checkListener;
	}

	public static LongSparseArray<PhotoBucket> getBuckets(ImagePickerPlusActivity activity) {
		return activity.buckets;
	}

	public static long getCurrentBucketKey(ImagePickerPlusActivity activity) {
		return activity.currentBucketId;
	}

	public static long getCurrentBucketId(ImagePickerPlusActivity activity) {
		return activity.currentBucketId;
	}

	/**
	 * A null bucketId throws NullPointerException when it is unboxed into the long field.
	 */
	public static void setBucketId(ImagePickerPlusActivity activity, Long bucketId) {
		activity.currentBucketId = bucketId;
	}

	public static Button getDoneButton(ImagePickerPlusActivity activity) {
		return activity.doneButton;
	}

	public static void setClickedView(ImagePickerPlusActivity activity, View view) {
		activity.clickedView = view;
	}

	public static boolean isShowingBuckets(ImagePickerPlusActivity activity) {
		return activity.showingBuckets;
	}

	public static void setShowingBuckets(ImagePickerPlusActivity activity, boolean showingBuckets) {
		activity.showingBuckets = showingBuckets;
	}

	public static BaseAdapter getAdapter(ImagePickerPlusActivity activity) {
		return activity.adapter;
	}

	public static ListView getGridView(ImagePickerPlusActivity activity) {
		return activity.photoList;
	}

	public static ListView getPhotoList(ImagePickerPlusActivity activity) {
		return activity.photoList;
	}

	public static int getImageSize(ImagePickerPlusActivity activity) {
		return activity.imageSize;
	}

	public static String getLogTag(ImagePickerPlusActivity activity) {
		return activity.TAG;
	}
}
