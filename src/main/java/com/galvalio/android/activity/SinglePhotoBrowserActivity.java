/*
 * Shows one photo scaled to the screen, chosen by the "fileName" extra. With "maxLarge" set, it
 * shows a cached large copy if one exists. Otherwise it shows a cached small copy as a
 * placeholder, downloads a screen-sized version on a background thread, writes it as JPEG into the
 * large-image folder and swaps it in on the UI thread through a weak reference. Without
 * "maxLarge", ImageLoader loads the image, and after a successful load the large-image file is
 * passed to the media scanner. The scanner connection opens in onCreate, and the connected and
 * shouldStop flags gate the retry loop that waits for it.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.component.MyImageView;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 图片浏览 大图等比例显示
 */
public class SinglePhotoBrowserActivity extends BaseActivity {

	private static final String TAG = "SinglePhotoBrowserActivity";
	MediaScannerConnection mediaScannerConnection;
	boolean connected = false;
	/**
	 * Set in onDestroy so a pending scan retry stops rescheduling itself.
	 */
	boolean shouldStop = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_photo_browser);
		
		String fileName = getIntent().getStringExtra("fileName");
        // On an empty name the activity finishes before the scanner connection is created, so
        // onDestroy must cope with a null connection.
        if(CommonUtil.isEmpty(fileName)){
        	LogUtil.e(TAG, "file name is empty");
        	finish();
        	return;
        }
        boolean maxLarge = getIntent().getBooleanExtra("maxLarge", false);
		mediaScannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
			
			@Override
			public void onMediaScannerConnected() {
				connected = true;
				LogUtil.i(TAG, "多媒体扫描服务连接成功");
			}
			
			@Override
			public void onScanCompleted(String path, Uri uri) {
				LogUtil.i(TAG, "多媒体扫描完成   path:" + path + " Uri:" + uri);
			}
		});
		if(!mediaScannerConnection.isConnected()){
			mediaScannerConnection.connect();
		}
		
		setTopLeftImageButtonBackAction();
		final MyImageView imageView = (MyImageView) findViewById(R.id.img);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		progressBar.setVisibility(View.VISIBLE);
		// The download callback reaches the view only through this weak reference, not a strong
		// one.
		final WeakReference<MyImageView> viewRef = new WeakReference<MyImageView>(imageView);
		if(maxLarge){
			// Cached files are named by the text before the first dot, so "abc.jpg" is looked up
			// as "abc".
			File imgFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName.split("\\.")[0]);
			// A missing or zero-length file counts as not cached.
			if(!imgFile.exists() || imgFile.length() <= 0){
				File deputyImgFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileName.split("\\.")[0]);
				if(deputyImgFile.exists() && deputyImgFile.length() > 0){
					final Bitmap deputyBitmap = BitmapFactory.decodeFile(deputyImgFile.getAbsolutePath());
					if(deputyBitmap != null){
						imageView.setImageBitmap(deputyBitmap);
					}
				}
				imageView.setProgressView(progressBar);
				// For a 1080x1920 screen and "abc.jpg", the request ends in
				// "/1080x1920,abc.jpg,true".
				final String url = ProtocolConstants.BASE_DOWNLOAD_URL + "/" + screenWidth+ "x" + screenHeight + "," + fileName + ",true";
				
				// The download runs on a new thread so the network call stays off the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						new FileDownloader().getForBytes(url, 2, 1000, new FileDownloader.HttpDownloadListener() {

							@Override
							public void onDownloadFinish(byte[] bytes, String url, boolean isPernament, String imgId) {
								final Bitmap bitmap = BitmapUtil.getBitmap(bytes);
								if(bitmap != null){
									// The cache name comes from the imgId returned by the
									// downloader, not from fileName.
									File imgFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, imgId.split("\\.")[0]);
									FileOutputStream fos = null;
									try {
										fos = new FileOutputStream(imgFile);
										bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										// This check only skips posting when the view is already
										// gone; the runnable checks again because the view may be
										// collected before it runs.
										if(viewRef.get() != null){
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													MyImageView view = viewRef.get();
													if(view != null){
														view.setImageBitmap(bitmap);
													}
												}
											});
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally{
										if(fos != null){
											try {
												fos.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}

							@Override
							public void onDownloadFail(String error) {
							}
						});
					}
				}).start();
				
				
			}else{
				// In the cached case the file is decoded on the main thread, and the progress bar
				// is hidden only if decoding succeeds.
				Bitmap bp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				if(bp != null){
					imageView.setImageBitmap(bp);
					progressBar.setVisibility(View.GONE);
				}
			}
		}else{
			// Created on the main thread, so the posted scan runnables run there as well.
			final Handler handler = new Handler();
			imageView.setImageResource(R.drawable.friend_album_default_icon);
			imageView.setOnLoadImageListener(new MyImageView.OnLoadListener() {
				@Override
				public void onLoadImageSuccess(MyImageView view, int width, int height) {
					// The scan starts 300 ms after the load succeeds, then polls every 100 ms
					// until the scanner is connected or the activity is destroyed.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!shouldStop){
								if(connected){
									mediaScannerConnection.scanFile(new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName.split("\\.")[0]).getAbsolutePath(), null);
								}else{
									handler.postDelayed(this, 100);//没有连接上，就继续执行
								}
							}
						}
					}, 300);
				}
				@Override
				public void onLoadImageFail(MyImageView view) {
				}
			});
			imageView.setProgressView(progressBar);
			ImageLoader.getInstance(getApplicationContext()).loadImage(fileName, imageView, true, screenWidth, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Set before disconnecting so any queued poll does nothing.
		shouldStop = true;
		if(mediaScannerConnection != null && mediaScannerConnection.isConnected()){
			mediaScannerConnection.disconnect();
		}
		super.onDestroy();
	}
	
}
