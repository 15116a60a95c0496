/*
 * Starts the list's pull-to-refresh, unless it is already refreshing.
 */
package unnamed;

class DelayedRefreshRunnable implements Runnable {
  final DynamicTabFragment fragment;

  DelayedRefreshRunnable(DynamicTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The refresh is skipped while one is running, so a refresh is never started twice.
    if (!fragment.listView.isRefreshing()) {
      fragment.listView.startRefresh();
    }
  }
}
