/*
 * Callback that reports progress as an int and then a final completion signal.
 */
package unnamed;

public interface ProgressCallback {
	public void onFinish();
	public void onProgress(int progress);
}
