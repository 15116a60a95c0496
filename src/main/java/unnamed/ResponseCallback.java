/*
 * Receives the outcome of HttpGetTask or HttpPostTask: the response text on success, or a bare
 * failure signal.
 */
package unnamed;

public interface ResponseCallback {

    public void onSuccess(String string);
    public void onFailure();
}
