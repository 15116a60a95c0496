/*
 * Callbacks for download progress, success with a file path, or failure.
 */
package com.galvalio.android.service;

public interface DownloadListener {
	public void onDownloading(long totalLen , long loadedLen);
	public void onDownlaodSuccess(String path);
	public void onDownloadFail();
}
