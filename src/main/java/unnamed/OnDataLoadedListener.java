/*
 * Called with the adapter once its data has loaded; ListLoadCompleteListener checks its row count.
 */
package unnamed;

public interface OnDataLoadedListener {
	public void onDataLoaded(BaseListAdapter adapter);
}
