/*
 * Runs on the UI thread to put a downloaded bitmap into the image view that the listener's task
 * holds weakly.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
	final ImageDownloadListener listener;
	final Bitmap bitmap;

	SetBitmapRunnable(ImageDownloadListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		listener.task.wiv.get().setImageBitmap(bitmap);
	}
}
