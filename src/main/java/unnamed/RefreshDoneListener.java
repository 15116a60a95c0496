/*
 * Called once a list's refresh has finished and its header has been moved back to -60 dp.
 */
package unnamed;

public interface RefreshDoneListener {
	public void onRefreshDone();
}
