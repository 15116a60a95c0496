/*
 * Pair of load callbacks; the listeners here call onLoadStart on pull refresh and onLoadEnd on a
 * footer load-more click.
 */
package unnamed;

public interface LoadStateListener {
	public void onLoadStart();

	public void onLoadEnd();
}
