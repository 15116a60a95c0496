/*
 * Callback interface with a single no-argument method, onDetailReady, that implementers provide.
 */
package unnamed;

public interface DetailCallback {
	public void onDetailReady();
}
