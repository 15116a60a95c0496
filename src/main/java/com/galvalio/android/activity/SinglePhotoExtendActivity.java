/*
 * Shows a cached large image in a GestureImageView, chosen by the "imgId" extra with any extension
 * removed. The activity finishes at once if the file is missing, empty or cannot be decoded.
 * Tapping the image toggles the control bar. The save button writes the decoded bitmap as a JPEG
 * to the SD card root once; later taps only repeat the toast.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.utils.LogUtil;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SinglePhotoExtendActivity extends BaseActivity {
	
	/**
	 * Decoded once in onCreate and reused by the save handler.
	 */
	Bitmap bp = null;
	/**
	 * Becomes true only after compress returns without an exception, so a failed save can be
	 * retried.
	 */
	boolean isSaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is an inherited field and is set before super.onCreate runs.
		TAG = "SinglePhotoExtendActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_photo_extend);
		
		String imgId = getIntent().getStringExtra("imgId");
		
		// The extension is stripped only when there is a dot, so "abc.jpg" becomes "abc".
		if(imgId != null && imgId.contains(".")){
			imgId = imgId.split("\\.")[0];
		}
		
		File imgFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, imgId);//放大的
		if(!imgFile.exists() || imgFile.length() <= 0){
			LogUtil.e(TAG, "file size is 0, imgId : " + imgId);
			finish();
			return;
		}else{
			bp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			if(bp == null){
				LogUtil.e(TAG, "bp is null");
				finish();
				return;
			}
			GestureImageView imageView = (GestureImageView) findViewById(R.id.img);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final View controlBar = findViewById(R.id.ll_control);
			findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isSaved){
						FileOutputStream fos = null;
						try {
							// The name is the current time in milliseconds, so each save gets a
							// new file.
							File file = new File(DZQConstant.PATH_SD_CARD, System.currentTimeMillis() + ".jpg");
							fos = new FileOutputStream(file);
							bp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							Toast.makeText(getApplicationContext(), "图片已经保存到SDCARD根目录", Toast.LENGTH_SHORT).show();
							isSaved = true;
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if(fos != null){
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "图片已经保存到SDCARD根目录", Toast.LENGTH_SHORT).show();
					}
				}
			});
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// INVISIBLE is used instead of GONE, so the bar keeps its layout space while
					// hidden.
					if(controlBar.getVisibility() == View.VISIBLE){
						controlBar.setVisibility(View.INVISIBLE);
					}else{
						controlBar.setVisibility(View.VISIBLE);
					}
				}
			});
			imageView.setImageBitmap(bp);
		}
		
	}
	
	
}
