/*
 * Callbacks reporting download progress, the finished file's absolute path, or cancellation.
 */
package unnamed;

public interface DownloadListener {
    void onProgress(long downloadedLength, long totalLength);
    void onComplete(String absoluteFilePath);
    void onCancelled();
}
