/*
 * A Runnable that setSpecialContent starts on a background thread. It fetches an external content
 * image by its URL and hands the bytes to ImageDownloadListener, carrying the activity, target
 * view, cache file and target size for the listener to use.
 */
package com.galvalio.android.activity;

import android.widget.ImageView;

import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.utils.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

class ImageDownloadTask implements Runnable {
	final CommonShareListActivity activity;
	final ImageView iv;
	final File file;
	final BaguaContentInfo baguaContentInfo;
	/**
	 * Target size in pixels (70 dip), used to choose the decode sample size.
	 */
	final int dip70;
	final WeakReference<ImageView> wiv;
	final WeakReference<File> wFile;

	ImageDownloadTask(CommonShareListActivity activity,ImageView iv, File file,
			BaguaContentInfo baguaContentInfo, int dip70) {
		this.activity = activity;
		this.iv = iv;
		this.file = file;
		this.baguaContentInfo = baguaContentInfo;
		this.dip70 = dip70;

		this.wiv = new WeakReference<ImageView>(iv);
		this.wFile = new WeakReference<File>(file);
	}

	@Override
	public void run() {
		FileDownloader fd = new FileDownloader();
		fd.getForBytes2(baguaContentInfo.value, 2, 1000,
				new ImageDownloadListener(this));
	}
}
