/*
 * Receives either the downloaded bytes with their source details, or the failing URL.
 */
package unnamed;

public interface DownloadListener2 {
	void onSuccess(byte[] bytes,String url,boolean spec,String specUrl);
	void onFailure(String url);
}
