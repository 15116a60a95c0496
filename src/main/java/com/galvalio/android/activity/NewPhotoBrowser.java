/*
 * Shows a swipeable, zoomable gallery of image references passed in the intent, opening at a given
 * index. Each page first shows a cached large image if one exists, or else a cached thumbnail, and
 * starts a background download that writes the large image to the large-image folder and then
 * swaps it into the page. A per-position flag array marks downloads in flight, so a position is
 * not fetched twice and the progress bar follows the current page. A pool of four zoom views is
 * recycled between pages, and each view's id holds the position it is showing. A save button
 * copies the current page's cached large file to the external storage root.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.LogUtil;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;
import it.sephiroth.android.library.imagezoom.ZoomImagePagerAdapter;
import it.sephiroth.android.library.imagezoom.ZoomImageViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

public class NewPhotoBrowser extends BaseActivity {
	ZoomImageViewPager zivp;
	/**
	 * Entries are only ever set to true and never cleared, so each position is copied out at most
	 * once per activity instance.
	 */
	SparseBooleanArray sba = new SparseBooleanArray();//记录某个位置的图片是否已保存到sdcard根目录

	/**
	 * Does nothing while the flag for this position is set. Otherwise it sets the flag, then
	 * fetches, decodes, caches and shows the image on a new thread, and the listener clears the
	 * flag on both success and failure.
	 */
	final void downloadImg(final WeakReference<ImageViewTouch> imageRef,final String url,final String imgName,final WeakReference<ProgressBar> progressRef,final SparseBooleanArray statusArray,final int position) {
		if (!Boolean.valueOf(statusArray.get(position,false))) {
			if (progressRef.get() != null && position == zivp.getCurrentItem()) {
				progressRef.get().setVisibility(View.VISIBLE);
			}

			// The file name has no extension and matches the path that loadLargeImage checks, so a
			// finished download is found there next time.
			final File outFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, imgName);

			// The flag is set before the thread starts, so a page recreated at this position
			// during the download starts no second fetch.
			statusArray.put(position,true);
			new Thread(new Runnable() {
				@Override
				public void run() {

					new FileDownloader().getForBytes2(url, 2,
							1000, new HttpDownloadListener() {

								@Override
								public void onDownloadFinish(byte[] result,
										String respannotation, boolean isFromHttp,
										String id) {
									// If the bytes cannot be decoded, nothing is written, but the
									// progress bar and the flag below are still reset.
									final Bitmap bitmap = BitmapUtil.getBitmap(result);
									if (bitmap != null) {
										FileOutputStream fos = null;
										try {
											// Deleting first means a stale or partly written file
											// is replaced rather than appended to.
											if (outFile.exists()) {
												outFile.delete();
											}
											outFile.createNewFile();
											fos = new FileOutputStream(outFile);
											bitmap.compress(CompressFormat.JPEG, 100, fos);

											// Decoding and writing run on the download thread,
											// while the view is only touched on the UI thread, and
											// only if it has not been collected and still shows this position.
											if (imageRef.get() != null) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														ImageViewTouch view = imageRef.get();
														// Pooled views are reused for other pages, so the id
														// check drops results for a position the view no
														// longer shows.
														if (view == null || view.getId() != position) {
															return;
														}
														view.setImageBitmap(bitmap,new Matrix(),-1f,-1f);
														// Animates the view back to scale 1 over 300 ms
														// after the new bitmap is set.
														view.zoomTo(1f, 300L);
													}
												});
											}
										} catch (Exception e) {
											LogUtil.e(TAG, "getForBytes2 onDownloadFinish()", e);
										} finally {
											if (fos != null) {
												try {
													fos.close();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									} else {
										LogUtil.e(TAG, "\u4e0b\u8f7d\u7684\u95ee\u7b54\u56fe\u7247\u6709\u5f02\u5e38\uff0c\u4e0d\u80fd\u8f6c\u6362\u4e3abitmap");
									}

									// The bar is shared by all pages, so it is only hidden when
									// the finished position is the one on screen.
									if (progressRef.get() != null && zivp != null && position == zivp.getCurrentItem()) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												progressRef.get().setVisibility(View.GONE);
											}
										});
									}
									// With the flag cleared, a later instantiation of this
									// position loads the cached file on success, or downloads
									// again after a failure.
									if (statusArray != null) {
										statusArray.put(position, false);
									}
								}

								@Override
								public void onDownloadFail(String id) {
									if (statusArray != null) {
										statusArray.put(position, false);
									}
									if (progressRef.get() != null && zivp != null && position == zivp.getCurrentItem()) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												progressRef.get().setVisibility(View.GONE);
											}
										});
									}
									LogUtil.e(TAG, "\u4e0b\u8f7d\u5916\u90e8\u56fe\u7247\u5931\u8d25");
								}
							});

				}
			}).start();
		}
	}
	
	/**
	 * Shows the cached thumbnail with the same base name, or clears the view when the file is
	 * missing, empty or undecodable.
	 */
	private void setSmallBitmap(ImageViewTouch imageViewTouch,String imgName){
		File thumb = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgName);
		if (thumb.exists() && thumb.length() > 0) {
			Bitmap bmp = BitmapUtil.getBitmap(thumb.getAbsolutePath());
			if (bmp != null) {
				imageViewTouch.setImageBitmap(bmp,new Matrix(),-1f,-1f);
			} else {
				imageViewTouch.setImageBitmap(null);
			}
		} else {
			imageViewTouch.setImageBitmap(null);
		}
	}
	
	
	
	
	
	public boolean loadLargeImage(ImageViewTouch imageViewTouch,final String url,ProgressBar progressBar,int posotion){
		String imgName = "";
		try {
			if (url.startsWith("http")) {
				imgName = url.substring(url.lastIndexOf("/") + 1).split("\\.")[0];// 外部的图片处理，截取图片的名字 /后面的字段
				

			} else {
				imgName = url.split("\\.")[0];
			}

		} catch (Exception e) {
			LogUtil.e("loadLargeImage", "get img from http url error", e);
			return false;
		}

		File outFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, imgName);
		if (outFile.exists() && outFile.length() > 0) {
			// 大图已存在 直接显示，否则先显示小图
			Bitmap bitmap = BitmapUtil.getBitmap(outFile.getAbsolutePath());
			if (bitmap != null) {
				imageViewTouch.setImageBitmap(bitmap,new Matrix(),-1.0f,-1.0f);
				// posotion is compared with the current page so a neighbouring page loaded in
				// advance does not hide the bar of the visible one.
				if(progressBar != null && posotion == zivp.getCurrentItem()){
					progressBar.setVisibility(View.GONE);
				}
				return true;
			}
			// An unreadable cached file falls back to the thumbnail and returns false, so the
			// caller downloads it again and overwrites it.
			setSmallBitmap(imageViewTouch, imgName);
		} else {
			setSmallBitmap(imageViewTouch, imgName);
		}
		return false;
	}
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The random suffix gives each instance its own log tag.
		TAG = "NewPhotoBrowser"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pic_zoom);

	    final ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
		final int postion = getIntent().getIntExtra("index",0);
		// Without image references there is nothing to page through, so the activity closes at
		// once.
		if (imgs == null || imgs.size() == 0) {
			LogUtil.e(TAG, "\u6ca1\u6709\u4f20imgs");
			finish();
			return;
		}
		
		// The pager only keeps a few pages alive at a time, and instantiateItem takes a view from
		// this pool while destroyItem returns it.
		final LinkedList<ImageViewTouch> imageViewTouchs = new LinkedList<ImageViewTouch>();
		imageViewTouchs.add(new ImageViewTouch(this, null));
		imageViewTouchs.add(new ImageViewTouch(this, null));
		imageViewTouchs.add(new ImageViewTouch(this, null));
		imageViewTouchs.add(new ImageViewTouch(this, null));

		final ProgressBar pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		final WeakReference<ProgressBar> progressRef = new WeakReference<ProgressBar>(pb_loading);

		final TextView tv_indeinator = (TextView) findViewById(R.id.tv_indeinator);

		zivp = (ZoomImageViewPager) findViewById(R.id.viewPager);
		ImageView iv_down = (ImageView) findViewById(R.id.iv_down);
		
		final int count = imgs.size();
		tv_indeinator.setText((postion+1) + "/" + count);

		// Tracks downloads in flight per position. It is shared by downloadImg, which sets and
		// clears flags, and onPageSelected, which reads them to drive the progress bar.
		final SparseBooleanArray statusArray = new SparseBooleanArray();
		zivp.setAdapter(new ZoomImagePagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				ImageViewTouch imageViewTouch = imageViewTouchs.poll();
				// The id records the position so a late download result can check that the view
				// still shows it.
				imageViewTouch.setId(position);

				imageViewTouch.setScaleEnabled(true); // 放大缩小

				imageViewTouch.resetDisplay();
				imageViewTouch.resetMatrix();
				imageViewTouch.setDisplayType(DisplayType.FIT_IF_BIGGER);//最初显示 居中显示
				
				// A false result means no usable large image is cached, so the name is derived
				// again to build the download URL.
				if(!loadLargeImage(imageViewTouch, imgs.get(position),pb_loading,position)){
					//本地没有存储下来此图片
					String oldImgName = imgs.get(position);
					try{
						String url = "";
						String imgName = "";
						try {
							if (oldImgName.startsWith("http")) {
								imgName = oldImgName.substring(oldImgName.lastIndexOf("/") + 1).split("\\.")[0];	// 外部的图片处理，截取图片的名字 /后面的字段
								url = oldImgName;
								//大图片从网络上下载
								downloadImg(new WeakReference<ImageViewTouch>(imageViewTouch),
										url,imgName,progressRef, statusArray,position);
							} else {
								// Relative names are fetched at screen width from the base URL,
								// for example width 720 and "abc.png" give BASE_DOWNLOAD_URL +
								// "/720x_abc.png".
								url = ProtocolConstants.BASE_DOWNLOAD_URL + "/" + screenWidth + "x_" + oldImgName;
								//大图片从网络上下载
								
								imgName = oldImgName.split("\\.")[0];
								downloadImg(new WeakReference<ImageViewTouch>(imageViewTouch),
										url,imgName,progressRef, statusArray,position);
							}
						} catch (Exception e) {
							LogUtil.e("loadLargeImage", "get img from http url error", e);
						}
					}catch(Exception e){
						e.printStackTrace();
						showShortToast("\u64cd\u4f5c\u592a\u6025\u4e86>_<,\u6b63\u5728\u52aa\u529b\u52a0\u8f7d...");
					}
				}
				
				container.addView(imageViewTouch);
				return imageViewTouch;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);

				ImageViewTouch imageViewTouch = (ImageViewTouch)object;
				container.removeView(imageViewTouch);
				
				// Returning the view to the pool makes it available to the next instantiateItem
				// call.
				imageViewTouchs.add(imageViewTouch);
			}

			@Override
			public int getCount() {
				return count;
			}
		});

		zivp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_indeinator.setText((position+1) + "/" + count);
				// Shows the bar only while the newly selected position still has a download in
				// flight.
				if (Boolean.valueOf(statusArray.get(position,false))) {
					pb_loading.setVisibility(View.VISIBLE);
				} else {
					pb_loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Set after the adapter and listener are in place, so the starting page is handled like
		// any other.
		zivp.setCurrentItem(postion);
		
		iv_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sba.get(zivp.getCurrentItem(), false)) {
					Toast.makeText(getApplicationContext(), "\u5df2\u4fdd\u5b58\u5230sdcard\u6839\u76ee\u5f55\u4e0b", Toast.LENGTH_SHORT).show();
					return;
				}
				String oldImgName = imgs.get(zivp.getCurrentItem());
				if(CommonUtil.isEmpty(oldImgName)) {
					return;
				}
				String imgName = "";
				if (oldImgName.startsWith("http")) {
					imgName = oldImgName.substring(oldImgName.lastIndexOf("/") + 1).split("\\.")[0];	// 外部的图片处理，截取图片的名字 /后面的字段
				} else {
					imgName = oldImgName.split("\\.")[0];
				}
				File fileTemp = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, imgName);
				// Saved copies are named by the current time in milliseconds, for example
				// 1234567890123.jpg, so repeated saves of different pages do not collide.
				File desFileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
				
				if(fileTemp.exists() && fileTemp.length() > 0){
					//已保存在sdcard中 直接拷贝到sdcard根目录下
					CommonUtil.copyFile(fileTemp, desFileTemp);
					
					sba.put(zivp.getCurrentItem(),true);//图片保存过
					Toast.makeText(getApplicationContext(), "\u5df2\u4fdd\u5b58\u5230sdcard\u6839\u76ee\u5f55\u4e0b", Toast.LENGTH_SHORT).show();
					return;
				} 
				// No cached large file yet means the download for this page has not finished, so
				// nothing is copied and no flag is set.
				Toast.makeText(getApplicationContext(), "\u56fe\u7247\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u7b49..", Toast.LENGTH_SHORT).show();
			}
		});
		
		
		
	}

}
