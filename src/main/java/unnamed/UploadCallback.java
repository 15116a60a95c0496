/*
 * Receives an upload's progress percentages and its final outcome, with the response text on
 * success.
 */
package unnamed;

import org.apache.http.client.methods.HttpPost;

public interface UploadCallback {

    void onRequestPrepared(final HttpPost httpPost);

    void onProgress(final int percent);

    void onFailure();

    void onSuccess(final String response);
}
