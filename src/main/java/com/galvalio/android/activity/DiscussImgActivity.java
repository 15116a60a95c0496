/*
 * Shows the single image named by the "url" extra and caches it in the temp folder. The cache file
 * is named after the URL's last path segment, cut at its first dot. A cached, non-empty file is
 * decoded straight away. Otherwise a background thread downloads the bytes, decodes them, writes
 * them back to the file as JPEG and posts the bitmap to the image view through runOnUiThread.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.component.MyImageView;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class DiscussImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix makes the log tag different for each instance.
		TAG = "DiscussImgActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_img_activity);
		final String url = getIntent().getStringExtra("url");
		
		if(CommonUtil.isEmpty(url)){
			LogUtil.e(TAG, "url is empty");
			finish();
			return;
		}
		final String fileName = url.substring(url.lastIndexOf("/") + 1);
		setTopLeftImageButtonBackAction();
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
		MyImageView myiv = (MyImageView) findViewById(R.id.imageview);
		
		// The name is cut at its first dot, so ".../x/photo.v2.png" is stored as "photo".
		File savedFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER,fileName.split("\\.")[0]);
		
		// An empty file counts as missing, so an earlier write that left no bytes is downloaded
		// again.
		if(!savedFile.exists() || savedFile.length() <= 0){
			
			myiv.setProgressView(progressBar);
			// The thread holds the view only weakly, so it does not keep the view alive after the
			// screen goes away.
			final WeakReference<MyImageView> wmiv = new WeakReference<MyImageView>(myiv);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					FileDownloader fileDownloader = new FileDownloader();
					fileDownloader.getForBytes2(url, 2, 1000, new FileDownloader.HttpDownloadListener() {
						
						@Override
						public void onDownloadFinish(byte[] downloadedBytes, String fileNameWithPath,
								boolean success, String exception) {
							final Bitmap bitmap = BitmapUtil.getBitmap(downloadedBytes);
							if(bitmap != null){
								
								File savedFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER,fileName.split("\\.")[0]);
								FileOutputStream fos = null;
								try{
									fos = new FileOutputStream(savedFile);
									// The file is always written as JPEG at quality 100, whatever
									// format the download had.
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
									if(wmiv.get()!=null){
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												// The view is read again on the UI thread because it
												// may be collected between the check above and this
												// run.
												MyImageView view = wmiv.get();
												if(view != null){
													view.setImageBitmap(bitmap);
												}
											}
										});
										
									}
								}catch(Exception e){
									LogUtil.e(TAG, "set bitmap error", e);
								}finally {
									if(fos != null)
										try {
											fos.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
								}
							}
						}

						@Override
						public void onDownloadFail(String exception) {
							
						}
					});
					
				}
			}).start();
		}else{
			// No download is needed here, so the progress bar is removed at once.
			progressBar.setVisibility(View.GONE);
			Bitmap bitmap = BitmapFactory.decodeFile(savedFile.getAbsolutePath());
			if(bitmap != null){
				myiv.setImageBitmap(bitmap);
			}else{
				LogUtil.e(TAG, "bitmap is null");
			}
		}
		
	}
	
}
